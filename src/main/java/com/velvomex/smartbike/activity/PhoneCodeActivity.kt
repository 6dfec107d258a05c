/*
 * Handles the verification-code step of a phone login: it requests a code when the screen opens,
 * limits resends with a countdown, and logs in once the code view is filled. PhoneCodeViewModel
 * does the network work. Its codeSuccess LiveData drives the resend button and countdown, and
 * loginSuccess delivers the tokens and user info that are stored before the screen returns
 * RESULT_OK. Spaces are stripped from the "phone" extra before each request.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityPhoneCodeBinding
import com.velvomex.smartbike.util.NetUtils
import com.velvomex.smartbike.viewmodel.PhoneCodeViewModel
import com.velvomex.smartbike.widget.VerificationCodeView
import com.fenvavex.protocol.PreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.math.roundToInt

class PhoneCodeActivity :
    BaseActivity<PhoneCodeViewModel, ActivityPhoneCodeBinding>(),VerificationCodeView.OnCodeFinishListener {
    override fun getViewBinding(): ActivityPhoneCodeBinding =
        ActivityPhoneCodeBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The heading masks the middle of the phone extra by keeping characters 0–3, then ****,
        // then everything from index 8. So "123 4567 8901" shows as "123 **** 8901", after the
        // "code" extra.
        binding.tvCodeContent.text =
            getString(
                R.string.code_content,
                "${intent.getStringExtra("code")} ${
                    intent.getStringExtra("phone")?.substring(0, 4)
                }****${
                    intent.getStringExtra("phone")?.substring(
                        8, intent.getStringExtra("phone")?.length!!
                    )
                }"
            )
        binding.codeView.setOnCodeFinishListener(this)
        binding.btnGetAgain.setOnClickListener {
            if (NetUtils.isNetworkAvailable(this)) {
                // The logged event name depends on the button label: after a countdown ends the
                // label is receive_again, so that click is logged as a re-request.
                mViewModel.uploadJEvent(
                    if (binding.btnGetAgain.text == getString(R.string.receive_again)) {
                        "Reverification_code_click"
                    } else {
                        "verification_code_click"
                    }, JSONObject()
                )
                mViewModel.getCode(
                    intent.getStringExtra("phone").toString().replace(" ", "")
                )
                // The button stays disabled until codeSuccess answers; a result code other than 1
                // or 2501 re-enables it.
                binding.btnGetAgain.isEnabled = false
            } else {
                showToast("网络不太顺畅，请检查网络设置")
            }
        }
        binding.codeView.first.requestFocus()
        binding.ivBack.setOnClickListener { finish() }
        binding.tvTip.setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).putExtra("url","https://h5.vendor.example#/pages/howToGetCode/index?brand=vendor"))
        }
    }

    override fun initEvent() {
        super.initEvent()
        mViewModel.codeSuccess.observe(this) {
            if (it.code == 1) {
                startCountdown(60)
            } else if (it.code == 2501) {
                val value = it.data as Double
                // For 2501 the data field is read as a Double and rounded, so 42.6 starts the
                // countdown at 43.
                startCountdown(value.roundToInt())
            } else {
                binding.btnGetAgain.isEnabled = true
            }
        }
        // The first request is sent as soon as the screen opens, with no network check; later ones
        // come from the button.
        mViewModel.getCode(intent.getStringExtra("phone").toString().replace(" ", ""))
        mViewModel.loginSuccess.observe(this) {
            // The access token is held in App, while the refresh token and the user info as JSON
            // go to preferences; iconUrl is built from userId before the info is saved.
            App.instance().token = it.token!!.accessToken
            it.userInfo?.let { userInfo ->
                userInfo.iconUrl = "https://resource.vendor.example/images/usericons/${userInfo.userId}.png"
            }
            App.instance().userInfo = it.userInfo!!
            mViewModel.setAlias(it.userInfo!!.userId)
            PreferencesUtil.putString(this, PreferencesUtil.TOKEN, it.token!!.refreshToken)
            PreferencesUtil.putString(this, PreferencesUtil.USER_INFO, Gson().toJson(it.userInfo))
            setResult(RESULT_OK)
            finish()

        }
    }

    var seconds = 60
    private var countdownJob: Job? = null
    private fun startCountdown(second: Int) {
        seconds = second
        // Cancelling first means a new result restarts the timer instead of two loops decrementing
        // the shared seconds field.
        countdownJob?.cancel()
        countdownJob = CoroutineScope(Dispatchers.Main).launch {
            // Looping while seconds >= 0 shows every value down to 0, so startCountdown(60) runs
            // about 61 seconds before the label turns back to receive_again.
            while (seconds >= 0) {
                //动态更新倒计时时间
                binding.btnGetAgain.isEnabled = false
                binding.btnGetAgain.text = getString(R.string.receive_timer,seconds)
                delay(1000) //延迟1秒
                seconds--
            }
            binding.btnGetAgain.isEnabled = true
            binding.btnGetAgain.text = getString(R.string.receive_again)
        }

    }

    override fun onDestroy() {
        // The countdown runs in its own Main-dispatcher scope rather than the activity's, so it is
        // cancelled here to stop it touching the binding afterwards.
        countdownJob?.cancel()
        super.onDestroy()
    }

    override fun onTextChange(view: View?, content: String?) {
        content?.length
    }

    override fun onComplete(view: View?, content: String?) {
        // Finishing the code sends the login request with the entered digits; without a connection
        // only a toast appears.
        hideSoftKeyboard(this)
        if (NetUtils.isNetworkAvailable(this)) {
            mViewModel.codeLogin(
                intent.getStringExtra("phone").toString().replace(" ", ""),
                content.toString()
            )
        } else {
            showToast("网络不太顺畅，请检查网络设置")
        }
    }


}
