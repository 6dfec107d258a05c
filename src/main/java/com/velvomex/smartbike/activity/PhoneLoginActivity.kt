/*
 * Shows the phone-number login screen: a consent line with two tappable agreement links, a phone
 * field that spaces itself into 3-4-4 groups as you type, and a get-code button. The field's
 * TextWatcher restyles and reformats the text, and afterTextChanged enables the button only for 11
 * digits that pass StringUtils.checkPhoneNum. A tap on the button checks the consent checkbox and
 * the network, then starts PhoneCodeActivity under request code 1001. onActivityResult matches
 * that code, so a RESULT_OK reply opens HomeActivity and closes this screen.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View

import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityPhoneLoginBinding
import com.velvomex.smartbike.util.NetUtils
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.LoginViewModel

class PhoneLoginActivity : BaseActivity<LoginViewModel, ActivityPhoneLoginBinding>(){
    override fun getViewBinding(): ActivityPhoneLoginBinding {
        return ActivityPhoneLoginBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The spans are placed by finding each bracketed marker in the localized string, so the
        // markers must appear verbatim in R.string.login_agree_policy. If a marker is absent,
        // indexOf gives -1 and that link is not added.
        val str = getString(R.string.login_agree_policy)
        val userAgreementStart = str.indexOf("《相关服务协议》")
        val userAgreementEnd = userAgreementStart +"《相关服务协议》".length

        val privacyPolicyStart = str.indexOf("《隐私条款》")
        val privacyPolicyEnd = privacyPolicyStart + "《隐私条款》".length
        val ss = SpannableString(str)
        val userAgreementClick = object: ClickableSpan(){
            override fun onClick(p0: View) {
                startActivity(Intent(this@PhoneLoginActivity, WebActivity::class.java)
                    .putExtra("url","https://h5.app.example#/pages/userAgreement/index?brand=demo"))
            }

            // Draws the link with no underline and a fixed color in place of the default link
            // style; the privacy span below does the same.
            override fun updateDrawState(p0: TextPaint) {
                super.updateDrawState(p0)
                p0.isUnderlineText = false //去掉下划线
                p0.color = Color.parseColor("#27292D")   //改变颜色
            }
        }
        val privacyPolicyClick = object: ClickableSpan(){
            override fun onClick(p0: View) {
                startActivity(Intent(this@PhoneLoginActivity, WebActivity::class.java).putExtra("url","https://h5.app.example#/pages/privacyPolicy/index?brand=demo"))
            }

            override fun updateDrawState(p0: TextPaint) {
                super.updateDrawState(p0)
                p0.isUnderlineText = false //去掉下划线
                p0.color = Color.parseColor("#27292D")   //改变颜色
            }
        }
        // Only an index of -1 (marker not found) skips the span; the end is just the start plus
        // the marker length.
        if (userAgreementStart != -1 && userAgreementEnd != -1) {
            ss.setSpan(userAgreementClick, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (privacyPolicyStart != -1 && privacyPolicyEnd != -1) {
            ss.setSpan(privacyPolicyClick, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.tvAgreeText.text = ss
        // Without LinkMovementMethod the TextView does not send touches to ClickableSpan, so
        // neither link would respond.
        binding.tvAgreeText.movementMethod = LinkMovementMethod.getInstance()
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // An empty field uses 18sp normal text and a non-empty one 20sp bold. On a
            // one-character insert at length 4 or 9 a space goes before the last character: typing
            // "1381" becomes "138 1", and "138 12345" becomes "138 1234 5". setText calls this
            // listener again, but then count equals the whole new length, so neither branch runs
            // twice.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isEmpty()) {
                    binding.etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    binding.etPhone.setTypeface(null, Typeface.NORMAL)
                } else {
                    binding.etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    binding.etPhone.setTypeface(null, Typeface.BOLD)
                    val temStr = s.toString()
                    val temLength = temStr.length
                    // count 0 means characters were removed. If a deletion leaves a trailing space
                    // at length 4 or 9 ("138 " or "138 1234 "), the space is dropped too, so a
                    // backspace never stops on a bare separator.
                    if (count == 0) {
                        if (temLength == 4) {
                            binding.etPhone.setText(s.subSequence(0, 3))
                        }
                        if (temLength == 9) {
                            binding.etPhone.setText(s.subSequence(0, 8))
                        }
                    }
                    if (count == 1) {
                        if (temLength == 4) {
                            val frontStr = s.subSequence(0, 3)
                                .toString()
                            val backStr = s.subSequence(3, temLength)
                                .toString()
                            binding.etPhone.setText("$frontStr $backStr")
                        }
                        if (temLength == 9) {
                            val frontStr = s.subSequence(0, 8)
                                .toString()
                            val backStr = s.subSequence(8, temLength)
                                .toString()
                            binding.etPhone.setText("$frontStr $backStr")
                        }
                    }
                }
            }

            // setText puts the cursor at the start, so the cursor is moved back to the end after
            // every change. The digit count is taken with spaces removed, so a full entry of 13
            // characters, such as "138 1234 5678", counts as 11. Any other count disables the
            // button without a toast. At 11 digits a failed check also shows a warning toast.
            override fun afterTextChanged(s: Editable?) {
                binding.etPhone.setSelection(binding.etPhone.text.length)
                if(binding.etPhone.text.toString().replace(" ","").length == 11) {
                    if(StringUtils.checkPhoneNum(binding.etPhone.text.toString())) {
                        binding.tvGetCode.isEnabled = true
                        binding.tvGetCode.setBackgroundResource(R.drawable.bg_enable_button)
                    }else{
                        binding.tvGetCode.isEnabled = false
                        binding.tvGetCode.setBackgroundResource(R.drawable.bg_disable_button)
                        val warningStr = getString(R.string.phone_not_correct)
                        showToast(warningStr)
                    }
                }else{
                    binding.tvGetCode.isEnabled = false
                    binding.tvGetCode.setBackgroundResource(R.drawable.bg_disable_button)
                }
            }

        })
        // Tapping anywhere in the agreement row flips the checkbox.
        binding.layoutAgree.setOnClickListener{
            binding.checkbox.isChecked = !binding.checkbox.isChecked
        }
        // The code is requested only after consent and a working network; otherwise a toast
        // explains why.
        binding.tvGetCode.setOnClickListener {
            //先判断是否同意了协议，没同意提示同意
            if(binding.checkbox.isChecked) {
                //先判断网络是否正常
                if (NetUtils.isNetworkAvailable(this)) {
                    // The phone is passed as shown, spaces included, along with the country-code
                    // text. 1001 must match the check in onActivityResult.
                    startActivityForResult(
                        Intent(this, PhoneCodeActivity::class.java)
                            .putExtra("phone", binding.etPhone.text.toString())
                            .putExtra("code", binding.tvPhoneCountry.text.toString()),
                        1001
                    )
                } else {
                    showToast("网络不太顺畅，请检查网络设置")
                }
            }else{
                val warningStr = getString(R.string.please_agree_policy)
                showToast(warningStr)
            }
        }
        binding.ivBack.setOnClickListener{
            finish()
        }
        binding.etPhone.requestFocus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as the user backing out, leaves this screen open.
        if(requestCode == 1001 && resultCode == RESULT_OK){
            startActivity(Intent(this,HomeActivity::class.java))
            finish()
        }
    }
}
