/*
 * Shows the first consent screen: a tips text with tappable user-agreement and privacy-policy
 * links, and agree and disagree buttons. Agree goes straight to goNext, which turns on the
 * JCollectionAuth authorization, stores false under PreferencesUtil.IS_FIRST, opens HomeActivity,
 * logs the package signature and name, and closes this screen. Disagree just closes it. A
 * READ_PHONE_STATE request path with a retry counter also leads to goNext, and its result callback
 * calls goNext too.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.jiguang.api.utils.JCollectionAuth

import com.mobile.auth.gatewayauth.utils.security.PackageUtils
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityPolicyBinding
import com.velvomex.smartbike.viewmodel.PolicyViewModel
import com.fenvavex.protocol.PreferencesUtil

import timber.log.Timber

class PolicyActivity : BaseActivity<PolicyViewModel, ActivityPolicyBinding>() {
    private val READ_PHONE_STATE_REQUEST_CODE = 1

    override fun getViewBinding(): ActivityPolicyBinding {
        return ActivityPolicyBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // As on the login screen, the link spans depend on the bracketed markers appearing
        // verbatim in R.string.policy_tips; a missing marker gives index -1 and that link is not
        // added.
        val str = getString(R.string.policy_tips)
        val userAgreementStart = str.indexOf("《用户协议》")
        val userAgreementEnd = userAgreementStart +"《用户协议》".length

        val privacyPolicyStart = str.indexOf("《隐私政策》")
        val privacyPolicyEnd = privacyPolicyStart + "《隐私政策》".length
        val ss = SpannableString(str)
        val userAgreementClick = object: ClickableSpan(){
            override fun onClick(p0: View) {
                startActivity(Intent(this@PolicyActivity, WebActivity::class.java).putExtra("url","https://h5.app.example#/pages/userAgreement/index?brand=demo"))
            }

            override fun updateDrawState(p0: TextPaint) {
                super.updateDrawState(p0)
                p0.isUnderlineText = false //去掉下划线
                p0.color = Color.parseColor("#28619D")   //改变颜色
            }
        }
        val privacyPolicyClick = object: ClickableSpan(){
            override fun onClick(p0: View) {
                startActivity(Intent(this@PolicyActivity, WebActivity::class.java)          .putExtra("url","https://h5.app.example#/pages/privacyPolicy/index?brand=demo"))
            }

            override fun updateDrawState(p0: TextPaint) {
                super.updateDrawState(p0)
                p0.isUnderlineText = false //去掉下划线
                p0.color = Color.parseColor("#28619D")   //改变颜色
            }
        }
        if (userAgreementStart != -1 && userAgreementEnd != -1) {
            ss.setSpan(userAgreementClick, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (privacyPolicyStart != -1 && privacyPolicyEnd != -1) {
            ss.setSpan(privacyPolicyClick, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.tvTips.text = ss
        binding.tvTips.movementMethod = LinkMovementMethod.getInstance()
        // Agreeing needs no permission grant; goNext runs at once.
        binding.tvAgree.setOnClickListener {
            goNext()
        }
        binding.tvDisagree.setOnClickListener {
            finish()
        }
    }

    /**
     * Counts calls to requestPhoneStatePermission and is kept across calls, so the retry limit
     * below can work.
     */
    var requestCount = 0

    private val permissions =arrayOf(
        Manifest.permission.READ_PHONE_STATE)

    private fun requestPhoneStatePermission(){
        requestCount++

        val permissionCheck = ArrayList<String>()
        for (permission in permissions) {
            val permissionState = ContextCompat.checkSelfPermission(this, permission)
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                if (permission !in permissionCheck) {
                    //shouldShowRequestPermissionRationale判断是否禁止了权限，补充判断是否禁止了系统权限弹窗弹出
                    if (requestCount > 2 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        goNext()
                        return
                    }
                    permissionCheck.add(permission)
                }
            }
        }
        // The dialog opens only for permissions not yet granted. If all are already granted, the
        // flow goes straight to goNext.
        if (permissionCheck.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissionCheck.toTypedArray(), READ_PHONE_STATE_REQUEST_CODE)
        } else {
            goNext()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty grantResults means the request was interrupted; nothing happens and the screen
        // stays open. Otherwise goNext runs whether or not any permission was denied; the denied
        // list is built but does not change the outcome.
        if (grantResults.isNotEmpty()) {
            val permissionCheck = ArrayList<String>()
            for (i in grantResults.indices) {
                val permission = permissions[i]
                val grantResult = grantResults[i]

                if (grantResult != PackageManager.PERMISSION_GRANTED && permission !in permissionCheck) {
                    permissionCheck.add(permission)
                }
            }

            if (permissionCheck.isEmpty()) {
                goNext()
            } else {
                // 拒绝权限
                goNext()

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    /**
     * JCollectionAuth is authorized only here, after consent. finish() removes this screen from
     * the back stack, so Back from HomeActivity does not return to it.
     */
    private fun goNext(){
        JCollectionAuth.setAuth(this,true)
        PreferencesUtil.putBoolean(this, PreferencesUtil.IS_FIRST, false)
        startActivity(Intent(this,HomeActivity::class.java))
        Timber.tag("alisign").i(PackageUtils.getSign(this))
        Timber.tag("alisign").i(PackageUtils.getPackageName(this))
        finish()
    }
}
