/*
 * On confirm, sends the same fixed reset command as ConfirmResetListener through sendCommand on
 * the activity's ch and writeType; cancelling sends nothing.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.widget.BottomDialog

class ConfirmResetAltListener(private val activity: DeviceSettingActivity) : BottomDialog.ConfirmationDialogListener {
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
