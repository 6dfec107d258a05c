/*
 * Runs a phone-number and SMS-code login screen. initView builds the agreement text with two
 * tappable spans, attaches watchers that format the phone field and gate the login button, and
 * wires the buttons to PhoneCodeViewModel. initEvent observes the view model: a code response
 * starts a coroutine countdown on tvCode, and a login response stores tokens and user info before
 * opening HomeActivity. The seconds field and countdownJob are shared by startCountdown and
 * onDestroy, which cancels the job.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import com.google.gson.Gson
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityYiduoLoginBinding
import com.velvomex.smartbike.util.NetUtils
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.PhoneCodeViewModel
import com.fenvavex.protocol.PreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class YiduoLoginActivity : BaseActivity<PhoneCodeViewModel, ActivityYiduoLoginBinding>() {
    /**
     * Remaining countdown value shown on tvCode; startCountdown overwrites it and decrements it
     * once per second until it drops below zero.
     */
    var seconds = 60
    /**
     * Handle to the running countdown so a new countdown or onDestroy can cancel it; the coroutine
     * runs in a plain Main scope that is not tied to the activity lifecycle.
     */
    private var countdownJob: Job? = null
    override fun getViewBinding(): ActivityYiduoLoginBinding {
        return ActivityYiduoLoginBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val agreementText = getString(R.string.login_agree_policy)
        // 可点击的协议名称
        val boldPart1 = "《相关服务协议》"
        // 可点击的协议名称
        val boldPart2 = "《隐私条款》"

        // 找到可点击部分的位置
        val startIndex1 = agreementText.indexOf(boldPart1)
        // If the name is absent from the string resource, startIndex1 is -1 and the span is not
        // set below.
        val endIndex1 = startIndex1 + boldPart1.length
        // 找到可点击部分的位置
        val startIndex2 = agreementText.indexOf(boldPart2)
        val endIndex2 = startIndex2 + boldPart2.length
        // 为协议名称设置点击跳转
        val text = SpannableString(agreementText)
        // Opens WebActivity with the user-agreement page passed under the "url" extra.
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(this@YiduoLoginActivity, WebActivity::class.java)
                        .putExtra(
                            "url",
                            "https://h5.app.example#/pages/userAgreement/index?brand=app"
                        )
                )
            }

            // Drops the default link underline and applies a fixed text color, so the span stands
            // out only by color.
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.isUnderlineText = false // 移除下划线
                textPaint.color = Color.parseColor("#27292D")
            }
        }
        // Same as the first span, but opens the privacy page.
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(this@YiduoLoginActivity, WebActivity::class.java)
                        .putExtra(
                            "url",
                            "https://h5.app.example#/pages/privacyPolicy/index?brand=app"
                        )
                )
            }

            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.isUnderlineText = false // 移除下划线
                textPaint.color = Color.parseColor("#27292D")
            }
        }
        if (startIndex1 != -1 && endIndex1 != -1)
            text.setSpan(clickableSpan1, startIndex1, endIndex1, SPAN_EXCLUSIVE_EXCLUSIVE)
        if (startIndex2 != -1 && endIndex2 != -1)
            text.setSpan(clickableSpan2, startIndex2, endIndex2, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvAgreeText.text = text
        // LinkMovementMethod is needed so that taps on the ClickableSpans reach their onClick.
        binding.tvAgreeText.movementMethod = LinkMovementMethod.getInstance()
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // An empty field shows the hint style at 18sp, normal weight; any text switches it to
            // 20sp.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isEmpty()) {
                    binding.etCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    binding.etCode.setTypeface(null, Typeface.NORMAL)
                } else {
                    binding.etCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Keeps the caret at the end of the code field after every change.
                binding.etCode.setSelection(binding.etCode.text.length)
                // The login button is enabled only when the phone passes checkPhoneNum and exactly
                // six code characters are entered; the phone watcher re-evaluates the same rule.
                if (StringUtils.checkPhoneNum(binding.etPhone.text.toString()) && binding.etCode.text.length == 6) {
                    binding.tvGetCode.isEnabled = true
                    binding.tvGetCode.setBackgroundResource(R.drawable.bg_enable_button)

                } else {
                    binding.tvGetCode.isEnabled = false
                    binding.tvGetCode.setBackgroundResource(R.drawable.bg_disable_button)
                }
            }

        })
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isEmpty()) {
                    binding.etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    binding.etPhone.setTypeface(null, Typeface.NORMAL)
                } else {
                    binding.etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    binding.etPhone.setTypeface(null, Typeface.BOLD);
                    var length = s.toString().length
                    // A count of 0 means characters were removed. Deleting back to a trailing
                    // space also strips the space: "123 4" minus the 4 is "123 " (length 4) and
                    // becomes "123", and "123 4567 " (length 9) becomes "123 4567".
                    if (count == 0) {
                        if (length == 4) {
                            val content = s.subSequence(0, 3)
                            binding.etPhone.setText(content)
                        }
                        if (length == 9) {
                            // 修改输入框中的字符串
                            val spaceAt2 = s.subSequence(0, 8)
                            binding.etPhone.setText(spaceAt2)
                        }
                    }
                    // A count of 1 means one character was typed. A space is inserted before the
                    // 4th and 8th digits: "1234" becomes "123 4" and "123 45678" becomes "123 4567
                    // 8". This gives a 3-4-4 layout, 13 characters for 11 digits.
                    if (count == 1) {
                        if (length == 4) {
                            // 输入内容大于3个数字n,分成两部分，第1到第3个数字和第4到第n个数字,然后再拼接起来
                            val spaceAt = s.subSequence(0, 3)
                            val subSequence = s.subSequence(3, length)
                            // setText re-enters this watcher with the whole new text as count, so
                            // neither branch fires again.
                            binding.etPhone.setText("$spaceAt $subSequence")
                        }
                        if (length == 9) {
                            // 输入内容大于8个数字n,分成两部分，第1到第8个数字和第9到第n个数字,然后再拼接起来
                            val spaceAt2 = s.subSequence(0, 8)
                            val subSequence = s.subSequence(8, length)
                            binding.etPhone.setText("$spaceAt2 $subSequence")
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Reformatting replaces the text, so the caret is moved back to the end here.
                binding.etPhone.setSelection(binding.etPhone.text.length)
                // Digits are counted with spaces removed, so the button can only be enabled once
                // 11 digits are present.
                if (binding.etPhone.text.toString().replace(" ", "").length == 11) {
                    if (StringUtils.checkPhoneNum(binding.etPhone.text.toString()) && binding.etCode.text.length == 6) {
                        binding.tvGetCode.isEnabled = true
                        binding.tvGetCode.setBackgroundResource(R.drawable.bg_enable_button)

                    } else {
                        binding.tvGetCode.isEnabled = false
                        binding.tvGetCode.setBackgroundResource(R.drawable.bg_disable_button)
                    }
                } else {
                    binding.tvGetCode.isEnabled = false
                    binding.tvGetCode.setBackgroundResource(R.drawable.bg_disable_button)
                }
            }

        })
        // Requests an SMS code for the phone with spaces stripped, after checking the network and
        // the phone format; the countdown starts only when the view model reports success in
        // initEvent.
        binding.tvCode.setOnClickListener {
            if (NetUtils.isNetworkAvailable(this)) {
                if (StringUtils.checkPhoneNum(binding.etPhone.text.toString())) {
                    mViewModel.getCode(binding.etPhone.text.toString().replace(" ", ""))
                    binding.etCode.requestFocus()
                } else {
                    showToast(getString(R.string.phone_not_correct))
                }
            } else {
                showToast("网络不太顺畅，请检查网络设置")
            }

        }
        // Tapping anywhere in the agreement row toggles the checkbox.
        binding.layoutAgree.setOnClickListener {
            binding.checkbox.isChecked = !binding.checkbox.isChecked
        }
        // Login requires the agreement checkbox first, then a network; the phone is sent without
        // spaces and the code as typed.
        binding.tvGetCode.setOnClickListener {
            if (binding.checkbox.isChecked) {
                if (NetUtils.isNetworkAvailable(this)) {
                    mViewModel.codeLogin(
                        binding.etPhone.text.toString().replace(" ", ""),
                        binding.etCode.text.toString()
                    )
                } else {
                    showToast("网络不太顺畅，请检查网络设置")
                }
            } else {
                showToast(getString(R.string.please_agree_policy))
            }

        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.etPhone.requestFocus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 returning RESULT_OK goes straight to HomeActivity and closes this screen.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    private fun startCountdown(time: Int) {
        seconds = time
        countdownJob?.cancel()
        // Cancelling the previous job first stops two loops from decrementing the shared seconds
        // field at once.
        countdownJob = CoroutineScope(Dispatchers.Main).launch {
            // The loop includes zero, so startCountdown(60) shows 60 down to 0, which is 61 ticks
            // about a second apart, before re-enabling the button.
            while (seconds >= 0) {
                binding.tvCode.isEnabled = false
                binding.tvCode.text = getString(R.string.receive_timer, seconds)
                delay(1000L)
                seconds--
            }
            binding.tvCode.isEnabled = true
            binding.tvCode.text = getString(R.string.receive_again)
        }
    }

    override fun initEvent() {
        super.initEvent()
        mViewModel.codeSuccess.observe(this) {
            // Code 1 starts the full 60-second countdown. Code 2501 takes the countdown length
            // from data, which must be a Double; for example, 42.6 rounds to 43. Other codes leave
            // tvCode unchanged.
            if (it.code == 1) {
                startCountdown(60)
            } else if (it.code == 2501) {
                startCountdown((it.data as Double).roundToInt())
            }
        }
        mViewModel.loginSuccess.observe(this) {
            App.instance().setToken(it.token!!.accessToken)
            if (null != it.userInfo) {
                // iconUrl is built from userId before the user info is stored, so both App and the
                // saved JSON carry it.
                it.userInfo!!.iconUrl =
                    "https://resource.app.example/images/usericons/${it.userInfo!!.userId}.png"
            }
            App.instance().setUserInfo(it.userInfo!!)
            mViewModel.setAlias(it.userInfo!!.userId)
            // The refresh token goes to preferences under TOKEN, while only the access token is
            // set on App.
            PreferencesUtil.putString(this, PreferencesUtil.TOKEN, it.token!!.refreshToken)
            PreferencesUtil.putString(
                this,
                PreferencesUtil.USER_INFO,
                Gson().toJson(it.userInfo)
            )
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        // Stops the countdown so its coroutine no longer touches binding after the activity is
        // gone.
        countdownJob?.cancel()
        super.onDestroy()
    }

}
