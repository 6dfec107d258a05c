package com.velvomex.smartbike

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils
import com.fenvavex.protocol.PreferencesUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvera.blesdk.scan.ScannedDevice
import com.pelvivo.manager.CommandDistributionServices
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velvomex.smartbike.bluetooth.KuyitechService
import com.velvomex.smartbike.net.handler.Request
import com.velvomex.smartbike.net.model.AbilityBo
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.net.model.ComboBean
import com.velvomex.smartbike.net.model.UserInfo
import com.velvomex.smartbike.util.ActivityCollector
import timber.log.Timber

class App : Application() {

    /** Access token for the Token header: kept in memory only, "" when logged out. */
    @get:JvmName("token")
    @set:JvmName("token")
    var token: String = ""

    @get:JvmName("userInfo")
    @set:JvmName("userInfo")
    var userInfo: UserInfo? = null

    @get:JvmName("userDevice")
    @set:JvmName("userDevice")
    var userDevice: List<BindBo>? = null

    @get:JvmName("bleServiceInstance")
    lateinit var bleServiceInstance: CommandDistributionServices
        private set

    @get:JvmName("wxApi")
    lateinit var wxApi: IWXAPI
        private set

    var scanDevice: ScannedDevice? = null
    var ability: List<AbilityBo> = emptyList()

    val isBinding: LiveData<Boolean> = MutableLiveData(false)
    val isForeground: LiveData<Boolean> = MutableLiveData(false)
    val foreground: Boolean
        get() = isForeground.value == true

    /** Service plans by bike mac (ComboBean.mac); `combo = x` files x under its mac. */
    private val combos = HashMap<String, ComboBean>()

    var combo: ComboBean? = null
        @JvmName("putCombo") set(value) {
            field = value
            if (value != null) combos[value.mac ?: ""] = value
        }

    fun getCombo(mac: String?): ComboBean? = combos[mac ?: ""]

    fun setCombo(value: ComboBean) {
        combo = value
    }

    fun getToken(): String = token
    fun setToken(value: String) { token = value }
    fun getUserInfo(): UserInfo? = userInfo
    fun setUserInfo(value: UserInfo) { userInfo = value }
    fun getUserDevice(): List<BindBo>? = userDevice
    fun setUserDevice(value: List<BindBo>?) { userDevice = value }
    fun getBleServiceInstance(): CommandDistributionServices = bleServiceInstance
    fun getWxApi(): IWXAPI = wxApi

    fun setIsBinding(binding: Boolean) {
        val live = isBinding as MutableLiveData
        if (Looper.myLooper() == Looper.getMainLooper()) live.value = binding else live.postValue(binding)
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        ActivityCollector.init(this)
        Timber.plant(Timber.DebugTree())
        Utils.init(this)
        Request.init(System.getProperty("smartbike.base_url", "http://127.0.0.1:8080/"))
        restoreUser()
        trackForeground()

        // Licence check of the type-0 SDK: no key is in the app, so it refuses and the SDK's
        // getters return null; type-1 bikes and the server features work without it.
        if (!CommandDistributionServices.init(this, "")) Timber.w("type-0 BLE SDK not authorized")
        bleServiceInstance = CommandDistributionServices(this)

        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        wxApi.registerApp(WX_APP_ID)
    }

    private fun restoreUser() {
        val user = PreferencesUtil.getString(this, PreferencesUtil.USER_INFO)
        if (user.isNotEmpty()) userInfo = Gson().fromJson(user, UserInfo::class.java)
        val devices = PreferencesUtil.getString(this, PreferencesUtil.DEVICES)
        if (devices.isNotEmpty()) {
            userDevice = Gson().fromJson(devices, object : TypeToken<List<BindBo>>() {}.type)
        }
    }

    private fun trackForeground() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            private var started = 0
            override fun onActivityStarted(activity: Activity) {
                if (started++ == 0) (isForeground as MutableLiveData).value = true
            }

            override fun onActivityStopped(activity: Activity) {
                if (--started == 0) (isForeground as MutableLiveData).value = false
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun startMyService() {
        ContextCompat.startForegroundService(this, Intent(this, KuyitechService::class.java))
    }

    fun stopMyService() {
        stopService(Intent(this, KuyitechService::class.java))
    }

    companion object {
        /** The code's own placeholder (PayViewModel uses the same). */
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
        private lateinit var app: App

        @get:JvmName("instanceValue")
        val instance: App
            get() = app

        @JvmStatic
        fun instance(): App = app

        @JvmStatic
        fun getInstance(): App = app
    }
}
