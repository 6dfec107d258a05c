/*
 * Shows a login screen with a masked phone number and the agreement text. Tapping phone login
 * opens PhoneLoginActivity.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityAutoLoginBinding
import com.velvomex.smartbike.viewmodel.LoginViewModel

class AutoLoginActivity : BaseActivity<LoginViewModel, ActivityAutoLoginBinding>() {
    override fun getViewBinding(): ActivityAutoLoginBinding {
        return ActivityAutoLoginBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Passing false selects the dark-icon-off status bar style for this dark-themed screen.
        setAndroidNativeLightStatusBar(this,false)
        binding.tvPhone.setText("130****0000")
        // The string resource holds HTML markup, so it is parsed into styled text rather than
        // shown raw.
        binding.tvAgreeText.setText(Html.fromHtml(getString(R.string.login_agree_policy_dark)))
        binding.tvPhoneLogin.setOnClickListener {
            startActivity(Intent(this@AutoLoginActivity,PhoneLoginActivity::class.java))
        }
        binding.tvAutoLogin.setOnClickListener {  }
    }

    override fun initEvent() {
        super.initEvent()
    }
}
