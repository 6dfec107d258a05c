/*
 * Runs a redeem screen with two custom dialogs: the confirm button opens one, and both the back
 * icon and system back open the other. Confirming shows the submitted toast and finishes the
 * activity. Exiting finishes without a toast, and either cancel button only dismisses its dialog.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityRedeemPrizeBinding
import com.velvomex.smartbike.databinding.DialogConfirmInfoBinding
import com.velvomex.smartbike.databinding.DialogExitConfirmBinding
import com.velvomex.smartbike.viewmodel.RedeemPrizeViewModel

class RedeemPrizeActivity : BaseActivity<RedeemPrizeViewModel, ActivityRedeemPrizeBinding>() {
    override fun getViewBinding()= ActivityRedeemPrizeBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener {
            showExitDialog()
        }
        binding.btnConfirm.setOnClickListener {
            showConfirmInfoDialog()
        }
    }

    private fun showConfirmInfoDialog() {
        val binding = DialogConfirmInfoBinding.inflate(LayoutInflater.from(this))
        // Each call inflates a new dialog binding. The transparent window background replaces the
        // default dialog background, so only the inflated layout is drawn.
        val dialog = AlertDialog.Builder(this@RedeemPrizeActivity, R.style.MyAlertDialog)
            .setView(binding.root).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding.btnDialogConfirm.setOnClickListener {
            // The dialog is dismissed before finish so it is not left attached to a finishing
            // activity.
            dialog.dismiss()
            val message = getString(R.string.redeem_submitted_toast)
            showToast(message)
            finish()
        }
        binding.btnDialogCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showExitDialog() {
        val binding = DialogExitConfirmBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this@RedeemPrizeActivity, R.style.MyAlertDialog)
            .setView(binding.root).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding.btnDialogExit.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        binding.btnDialogCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Back goes to the same exit dialog, so a system back press does not close the screen until
     * the user picks exit.
     */
    override fun onBackPressed() {
        showExitDialog()
    }
}
