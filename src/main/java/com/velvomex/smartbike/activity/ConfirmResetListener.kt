/*
 * Sends a fixed reset command through sendCommand on the activity's ch with its writeType when the
 * dialog is confirmed; cancelling sends nothing.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.widget.BottomDialog

class ConfirmResetListener(private val activity: DeviceSettingActivity) : BottomDialog.ConfirmationDialogListener {
    override fun onConfirm() {
        activity.mViewModel.sendCommand(
            activity.ch,
            "1a03b408000000ff00000088",
            activity.writeType
        )
    }

    override fun onCancel() {

    }

}
