/*
 * Collects invoice, vehicle and certificate photos for redemption. Each of the three add buttons
 * currently shows a toast naming the photo to choose. Submitting opens a confirmation dialog: its
 * confirm button opens SubmitSuccessActivity and finishes this screen, while its other button only
 * closes the dialog.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivitySubmitMaterialsBinding
import com.velvomex.smartbike.databinding.DialogVerifyRedeemBinding
import com.velvomex.smartbike.viewmodel.SubmitMaterialsViewModel

/**
 * 提交素材核销发票页面
 */
class SubmitMaterialsActivity : BaseActivity<SubmitMaterialsViewModel, ActivitySubmitMaterialsBinding>() {

    override fun getViewBinding(): ActivitySubmitMaterialsBinding = ActivitySubmitMaterialsBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        
        binding.ivBack.setOnClickListener { finish() }
        
        binding.tvSubmit.setOnClickListener {
            showVerifyDialog()
        }
        
        binding.layoutInvoice.ivAdd.setOnClickListener {
            showToast("选择发票照片")
        }
        
        binding.layoutCarPhoto.ivAdd.setOnClickListener {
            showToast("选择车辆照片")
        }
        
        binding.layoutCertificate.ivAdd.setOnClickListener {
            showToast("选择合格证照片")
        }
    }

    private fun showVerifyDialog() {
        val dialogBinding = DialogVerifyRedeemBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this, R.style.MyAlertDialog)
            .setView(dialogBinding.root)
            .create()

        // The window background is made transparent so that the inflated dialog layout supplies
        // the visible background.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogBinding.btnVerified.setOnClickListener {
            dialog.dismiss()
            // 核销成功，跳转成功页面
            startActivity(Intent(this, SubmitSuccessActivity::class.java))
            // finish() after startActivity removes this form from the back stack, so pressing back
            // on the success page does not return to it.
            finish()
        }

        dialogBinding.btnBackEdit.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}
