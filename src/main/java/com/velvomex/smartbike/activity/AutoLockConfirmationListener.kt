/*
 * Handles the auto-lock confirmation dialog: confirming sends code "07" with "00", and cancelling
 * toggles autoLockSwitch, flipping its checked state.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.widget.BottomDialog

class AutoLockConfirmationListener(private val activity: DeviceSettingActivity) : BottomDialog.ConfirmationDialogListener {
    override fun onConfirm() {
          activity.mViewModel.sendComment("07","00")
    }

    override fun onCancel() {
        activity.binding.autoLockSwitch.toggle()
    }

}
