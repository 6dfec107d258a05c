/*
 * Runs one-tap phone-number login through PhoneNumberAuthHelper and falls back to
 * PhoneLoginActivity when a step fails. Control passes along a fixed chain. sdkInit builds the
 * helper, requests the environment check and sets up the authorization page. A 600024 check result
 * calls accelerateLoginPage, whose success calls getLoginToken. A 600000 token result launches a
 * coroutine that exchanges the token with the backend through AuthRepository and then calls
 * setAlias. All steps share the one mPhoneNumberAuthHelper field, so sdkInit must run first,
 * because the later steps dereference it with !!.
 */
package com.velvomex.smartbike.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast
import cn.jiguang.joperate.api.JOperateInterface
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.activity.HomeActivity
import com.velvomex.smartbike.activity.PhoneLoginActivity
import com.velvomex.smartbike.activity.WebActivity
import com.velvomex.smartbike.repository.BaseRepository
import com.fenvavex.protocol.PreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Holds one helper and its listeners. Every activity started from the class context gets
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when that context is not an Activity.
 */
class GoLoginUtils(val context: Context) {
    /**
     * Receives the result of checkEnvAvailable and starts the preload chain.
     */
    private var mCheckListener: TokenResultListener? = null
    /**
     * Null until sdkInit runs. accelerateLoginPage and getLoginToken call it with !!, so they
     * throw if sdkInit has not run.
     */
    internal var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    /**
     * Set by getLoginToken and installed on the helper in place of mCheckListener, so token
     * results reach the login handler rather than the check handler.
     */
    private var mTokenResultListener: TokenResultListener? = null

    /**
     * SDK 环境检查
     *
     * @param secretInfo
     */
    @SuppressLint("WrongConstant")
    fun sdkInit(secretInfo: String) {
        // Only code 600024 goes on to preloading. Other success codes do nothing, and a parse
        // exception is only printed.
        mCheckListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    if ("600024" == tokenRet.code) {
                        accelerateLoginPage(5000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A failed check drops one-tap login: it logs login_in with is_success false, shows
            // auto_login_fail, opens PhoneLoginActivity, closes the auth page, then calls
            // ActivityCollector.removeAllActivity.
            override fun onTokenFailed(s: String) {
                JOperateInterface.getInstance(App.getInstance()).onEvent("login_in", JSONObject().put("method", "一键登录").put("is_success", false).put("reason", "onTokenFailed"))

                Toast.makeText(App.getInstance(), context.getString(R.string.auto_login_fail), Toast.LENGTH_SHORT)
                    .show()
                context.startActivity(
                    Intent(
                        context,
                        PhoneLoginActivity::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                mPhoneNumberAuthHelper?.quitLoginPage()
                ActivityCollector.removeAllActivity()
            }
        }
        // The check listener is passed at creation, so the result of checkEnvAvailable below is
        // delivered to it.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, mCheckListener)
        mPhoneNumberAuthHelper?.reporter?.setLoggerEnable(false)
        mPhoneNumberAuthHelper?.setAuthSDKInfo(secretInfo)
        mPhoneNumberAuthHelper?.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)
        // Any open authorization page is closed before configAuthPage replaces the UI
        // configuration.
        mPhoneNumberAuthHelper?.quitLoginPage()
        configAuthPage()
    }

    /**
     * 预取号
     *
     * @param timeOut
     */
    fun accelerateLoginPage(timeOut: Int) {
        // The timeout goes straight to the helper. sdkInit calls this with 5000.
        mPhoneNumberAuthHelper!!.accelerateLoginPage(timeOut, object : PreLoginResultListener {
            override fun onTokenSuccess(vendor: String) {
                // After a successful preload, the token is requested with a 15000 timeout. The
                // vendor argument is not used.
                getLoginToken(15000)
            }

            // A preload failure takes the same fallback as a failed check, but the event reason is
            // 预取号失败.
            override fun onTokenFailed(vendor: String, errorMsg: String) {
                JOperateInterface.getInstance(App.getInstance()).onEvent("login_in", JSONObject().put("method", "一键登录").put("is_success", false).put("reason", "预取号失败"))
                Toast.makeText(App.getInstance(), context.getString(R.string.auto_login_fail), Toast.LENGTH_SHORT)
                    .show()
                context.startActivity(
                    Intent(
                        context,
                        PhoneLoginActivity::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                mPhoneNumberAuthHelper?.quitLoginPage()
                ActivityCollector.removeAllActivity()
            }
        })
    }

    /**
     * 获取登录Token
     *
     * @param timeOut
     */
    fun getLoginToken(timeOut: Int) {
        mTokenResultListener = object : TokenResultListener {
            @SuppressLint("WrongConstant")
            override fun onTokenSuccess(s: String) {
                try {
                    var tokenRet = TokenRet.fromJson(s)
                    if ("600001" == tokenRet.code) {
                    }
                    // Only code 600000 leads to the backend login. Other success codes end here
                    // with no action.
                    if ("600000" == tokenRet.code) {
                        val token = tokenRet.token
                        // The backend exchange runs on initializerScope, which uses
                        // Dispatchers.Default, so it stays off the callback thread. Toasts and
                        // navigation switch to Dispatchers.Main below.
                        initializerScope.launch {
                            // 登录处理
                            Timber.tag("Login").d("尝试自动登录...")
                            // 这里调用自动登录接口
                            val repository = AuthRepository()
                            val res = repository.performAutoLogin(token!!)
                            if (res.isSuccess) {
                                // setAlias runs before the UI switch. Its Result is not read, so
                                // navigation to HomeActivity happens whether or not the alias was
                                // stored.
                                setAlias(res.getOrThrow())
                                // Success path: calls removeAllActivity, shows auto_login_success,
                                // starts HomeActivity, then closes the auth page.
                                withContext(Dispatchers.Main) {
                                    // 登录成功，跳转到首页
                                    ActivityCollector.removeAllActivity()
                                    Toast.makeText(App.getInstance(), context.getString(R.string.auto_login_success), Toast.LENGTH_SHORT).show()
                                    context.startActivity(
                                        Intent(context, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                                    mPhoneNumberAuthHelper?.quitLoginPage()
                                    // Clearing the auth listener after a finished login stops
                                    // further token callbacks from reaching this handler.
                                    mPhoneNumberAuthHelper!!.setAuthListener(null)
                                }
                            }
                            // A Result holds either a value or an exception, so only one of the
                            // two branches runs. Both a non-1 server code and a thrown exception
                            // end up here.
                            if (res.exceptionOrNull() != null) {
                                JOperateInterface.getInstance(App.getInstance()).onEvent("login_in", JSONObject().put("method", "一键登录").put("is_success", false).put("reason", "一键登录失败"))
                                withContext(Dispatchers.Main) {
                                    // 登录失败，显示错误并跳转到手机号登录
                                    ActivityCollector.removeAllActivity()
                                    Toast.makeText(App.getInstance(), context.getString(R.string.auto_login_fail), Toast.LENGTH_SHORT).show()
                                    context.startActivity(
                                        Intent(context, PhoneLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                                    mPhoneNumberAuthHelper?.quitLoginPage()
                                    mPhoneNumberAuthHelper!!.setAuthListener(null)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            @SuppressLint("WrongConstant")
            override fun onTokenFailed(s: String) {
                // The token-request failure uses the same fallback with reason 获取token失败. Here
                // removeAllActivity runs before PhoneLoginActivity is started, and the auth
                // listener stays installed.
                JOperateInterface.getInstance(App.getInstance()).onEvent("login_in", JSONObject().put("method", "一键登录").put("is_success", false).put("reason", "获取token失败"))
                ActivityCollector.removeAllActivity()
                Toast.makeText(App.getInstance(), context.getString(R.string.auto_login_fail), Toast.LENGTH_SHORT).show()
                context.startActivity(
                    Intent(
                        context,
                        PhoneLoginActivity::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                mPhoneNumberAuthHelper?.quitLoginPage()
            }
        }
        // The listener must be swapped in before the request, or the token result would go to
        // mCheckListener.
        mPhoneNumberAuthHelper!!.setAuthListener(mTokenResultListener)
        // Requests the login token with timeOut. The result arrives in mTokenResultListener.
        mPhoneNumberAuthHelper!!.getLoginToken(context, timeOut)
    }

    // 协程作用域
    private val initializerScope = CoroutineScope(Dispatchers.Default + Job())
    // Repository层
    class AuthRepository {
        // Exchanges the token for an app session on Dispatchers.IO and returns the user id. A
        // server code other than 1, or any thrown exception, becomes Result.failure instead of
        // being thrown.
        suspend fun performAutoLogin(token: String): Result<Int> = withContext(Dispatchers.IO) {
            try {
                // The token is sent under the single key "token".
                val params = mapOf("token" to token)
                val response = BaseRepository.service.autoLogin(params)

                // Session state is written only when the response code is 1.
                if (response.code == 1) {
                    val loginBean = response.data
                    // The avatar URL is rebuilt from the user id, replacing the value the server
                    // sent, before userInfo is stored. For userId 42 the file name is 42.png.
                    loginBean?.userInfo?.let { it.iconUrl = "https://resource.bikeapp.example/images/usericons/${it.userId}.png" }
                    // The access token goes to App.instance(), while the refresh token and the
                    // userInfo JSON are written through PreferencesUtil.
                    App.instance().token = loginBean!!.token!!.accessToken
                    App.instance().userInfo = loginBean.userInfo!!
                    PreferencesUtil.putString(App.getInstance(), PreferencesUtil.TOKEN, loginBean.token!!.refreshToken)
                    PreferencesUtil.putString(App.getInstance(), PreferencesUtil.USER_INFO, Gson().toJson(loginBean.userInfo))

                    // A new user gets a register event as well as the login_in event below.
                    if(loginBean.isNewUser){
                        JOperateInterface.getInstance(App.getInstance()).onEvent("register", JSONObject().put("is_success", true).put("user_id", loginBean.userInfo?.userId))
                    }
                    JOperateInterface.getInstance(App.getInstance()).onEvent("login_in", JSONObject().put("is_success", true).put("user_id", loginBean.userInfo?.userId).put("method", "一键登录"))

                    // The returned user id is what getLoginToken passes to setAlias.
                    Result.success(loginBean.userInfo!!.userId)
                } else {
                    // Toast 只能在主线程显示
                    withContext(Dispatchers.Main) {
                        // The server message is shown on the main thread and then reused as the
                        // failure's exception message.
                        Toast.makeText(App.getInstance(), response.msg, Toast.LENGTH_SHORT).show()
                    }
                    Result.failure(Exception(response.msg))
                }
            } catch (e: Exception) {
                // Network errors, Gson errors and NullPointerExceptions from the !! dereferences
                // of data, token or userInfo all land here as a failure. getLoginToken sends such
                // failures to phone login.
                Result.failure(e)
            }
        }
    }

    /**
     * 设置极光ID
     * @param userId
     */
    suspend fun setAlias(userId: Int): Result<String> = withContext(Dispatchers.IO) {
        // Sends the user id and the JPush registration id to the backend. Code 1 gives success
        // with an empty string, any other code gives a failure, and exceptions are returned rather
        // than thrown.
        try {
            // The user id is sent as text, so 42 becomes "42".
            val params = mapOf(
                "userId" to userId.toString(),
                "registrationId" to JPushInterface.getRegistrationID(App.getInstance())
            )

            val response = BaseRepository.service.setAlias(params)
            if (response.code == 1) {
                Result.success("")
            } else {
                Result.failure(Exception(""))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 定制授权页面UI方法
     * 不是唤起页面布局，是自定义一键登录页面的布局样式
     */
    fun configAuthPage() {
        // The payload string is parsed once per click. An empty string gives null, and text that
        // cannot be parsed gives an empty JSONObject, so optBoolean then returns false.
        mPhoneNumberAuthHelper?.setUIClickListener { code, context, jsonString ->
            var jsonObj: JSONObject?
            try {
                jsonObj = if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject(jsonString)
                } else {
                    null
                }
            } catch (ignore: JSONException) {
                jsonObj = JSONObject()
            }
            // Codes not listed here are ignored.
            when (code) {
                // 默认返回按钮
                "700000" -> {
                    Timber.tag("Login").e("点击了授权页默认返回按钮")
                    mPhoneNumberAuthHelper?.quitLoginPage()
                    ActivityCollector.removeAllActivity()
                }

                // 切换其他登录方式
                "700001" -> Timber.tag("Login").e("点击了授权页默认切换其他登录方式")

                // 点击登录按钮
                "700002" -> {
                    // The analytics click is recorded only when the payload reports isChecked as
                    // true.
                    if (jsonObj!!.optBoolean("isChecked")) {
                        JOperateInterface.getInstance(App.getInstance()).onEvent("one_login_click", JSONObject())
                    }
                }

                // checkbox 状态变化
                "700003" -> Timber.tag("Login").e("checkbox状态变为%s", jsonObj!!.optBoolean("isChecked"))

                // 点击协议
                "700004" -> if (context != null) {
                    // Here context is the lambda parameter supplied by the SDK, not the class
                    // field, and no NEW_TASK flag is added. The protocol url comes from the
                    // payload's url key.
                    context.startActivity(
                        Intent(
                            context,
                            WebActivity::class.java
                        ).putExtra("url", jsonObj?.getString("url"))
                    )
                }

                "700010" -> {
                    Timber.tag("Login").e("用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制")
                    mPhoneNumberAuthHelper?.quitLoginPage()
                    ActivityCollector.removeAllActivity()
                }

                "700011" -> {
                    // In this branch removeAllActivity runs before quitLoginPage, the reverse of
                    // the order in 700010.
                    ActivityCollector.removeAllActivity()
                    Timber.tag("Login").e("用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制")
                    mPhoneNumberAuthHelper?.quitLoginPage()
                }
            }
        }
        // Earlier XML, view and privacy registrations are removed before the custom layout below
        // is added.
        mPhoneNumberAuthHelper?.removeAuthRegisterXmlConfig()
        mPhoneNumberAuthHelper?.removeAuthRegisterViewConfig()
        mPhoneNumberAuthHelper?.removePrivacyAuthRegisterViewConfig()
        mPhoneNumberAuthHelper?.removePrivacyRegisterXmlConfig()

        // XML自定义控件
        mPhoneNumberAuthHelper?.addAuthRegisterXmlConfig(AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.activity_auto_login, object : AbstractPnsViewDelegate() {
                // The custom layout shown on the auth page offers a switch to manual phone login.
                // The click logs change_phone_click and starts PhoneLoginActivity without calling
                // quitLoginPage.
                override fun onViewCreated(view: View) {
                    // findViewById is the delegate's lookup within the custom layout, not the
                    // Activity's.
                    findViewById(R.id.tv_phone_login).setOnClickListener {
                        JOperateInterface.getInstance(App.getInstance()).onEvent("change_phone_click", JSONObject())
                        (context.startActivity(
                            Intent(
                                context,
                                PhoneLoginActivity::class.java
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ))
                    }
                }
            })
            .build())
        // 隐私弹窗高
        val density = context.resources.displayMetrics.density
        // Screen size divided by density gives dp. With a height of 2400 and density 3 the alert
        // is 2400 / 3 / 2 = 400 high. With a width of 1080 it is 1080 / 3 * 3 / 4 = 270 wide.
        val dialogHeight = DisplayUtils.getScreenHeight(context) / density / 2f
        // 隐私弹窗宽
        val dialogWidth = DisplayUtils.getScreenWidth(context) / density * 3 / 4f
        // 授权页面方向竖屏
        val 竖屏 = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // The privacy checkbox starts unticked because of setPrivacyState(false). The login button
        // width is the screen width in dp minus 60, so 1080 at density 3 gives 360 - 60 = 300. The
        // privacy alert width and height come from the values computed above, truncated to Int.
        mPhoneNumberAuthHelper?.setAuthUIConfig(AuthUIConfig.Builder()
            .setAppPrivacyOne("《相关服务协议》", "https://h5.bikeapp.example#/pages/userAgreement/index?brand=demo&title=用户协议")
            .setAppPrivacyTwo("《隐私政策》", "https://h5.bikeapp.example#/pages/privacyPolicy/index?brand=demo&title=隐私政策")
            .setAppPrivacyColor(Color.parseColor("#878C95"), Color.parseColor("#DADFE6"))
            .setNavHidden(true)
            .setLogoHidden(true)
            .setSloganHidden(true)
            .setLogBtnText(context.getString(R.string.phone_auto_login))
            .setLogBtnTextSizeDp(16)
            .setLogBtnWidth((DisplayUtils.getScreenWidth(context) / density).toInt() - 60)
            .setPrivacyEnd("首次登录自动注册新账号")
            .setLogBtnTypeface(Typeface.DEFAULT_BOLD)
            .setLogBtnHeight(60)
            .setPrivacyOperatorIndex(2)
            .setLogBtnTextColor(context.getColor(R.color.text_color_first))
            .setLogBtnBackgroundDrawable(context.getDrawable(R.drawable.bg_white_button))
            .setSwitchAccHidden(true)
            .setPrivacyState(false)
            .setCheckboxHidden(false)
            .setPrivacyTextSize(12)
            .setLightColor(true)
            .setStatusBarHidden(true)
            .setWebViewStatusBarColor(0)
            .setStatusBarColor(0)
            .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE)
            .setWebNavTextSizeDp(20)
            .setNumberSizeDp(24)
            .setNumberColor(Color.WHITE)
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            .setPageBackgroundPath("page_background_color")
            .setLogoImgPath("mytel_app_launcher")
            .setLogBtnBackgroundPath("login_btn_bg")
            .setPrivacyMargin(30)
            .setPrivacyOffsetY(450)
            .setScreenOrientation(竖屏)
            .setUncheckedImgDrawable(context.getDrawable(R.mipmap.ic_checkbox))
            .setCheckedImgDrawable(context.getDrawable(R.mipmap.ic_checkbox_select))
            // PrivacyAlert 相关设置
            .setPrivacyAlertIsNeedShow(true)
            .setPrivacyAlertIsNeedAutoLogin(true)
            .setPrivacyAlertMaskIsNeedShow(true)
            .setPrivacyAlertAlignment(Gravity.CENTER or Gravity.CENTER_HORIZONTAL)
            .setPrivacyAlertBackgroundColor(Color.WHITE)
            .setPrivacyAlertOneColor(Color.BLUE)
            .setPrivacyAlertTwoColor(Color.BLACK)
            .setPrivacyAlertThreeColor(Color.GRAY)
            .setPrivacyAlertOperatorColor(Color.RED)
            .setPrivacyAlertWidth(dialogWidth.toInt())
            .setPrivacyAlertHeight(dialogHeight.toInt())
            .setPrivacyAlertCornerRadiusArray(intArrayOf(10, 10, 10, 10))
            .setPrivacyAlertTitleTextSize(15)
            .setPrivacyAlertTitleColor(Color.BLACK)
            .setPrivacyAlertContentTextSize(12)
            .setPrivacyAlertContentColor(Color.GREEN)
            .setPrivacyAlertContentBaseColor(Color.GRAY)
            .setPrivacyAlertContentHorizontalMargin(40)
            .setPrivacyAlertContentAlignment(Gravity.CENTER)
            .setPrivacyAlertContentVerticalMargin(30)
            .setPrivacyAlertBtnTextColor(Color.WHITE)
            .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color")
            .setPrivacyAlertEntryAnimation("in_activity")
            .create())
    }
}
