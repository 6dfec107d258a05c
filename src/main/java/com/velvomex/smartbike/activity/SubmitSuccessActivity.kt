/*
 * Final screen after a submission; its one button finishes this activity, returning to whatever
 * lies beneath it on the back stack.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle

import com.velvomex.smartbike.databinding.ActivitySubmitSuccessBinding
import com.velvomex.smartbike.viewmodel.DefaultViewModel

/**
 * 提交核销信息成功页面
 */
class SubmitSuccessActivity : BaseActivity<DefaultViewModel, ActivitySubmitSuccessBinding>() {

    override fun getViewBinding(): ActivitySubmitSuccessBinding = ActivitySubmitSuccessBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.btnBackHome.setOnClickListener {
            finish()
        }
    }
}
