/*
 * Answers the auto-lock bottom dialog: confirm sends code 07 with 00 via the view model; cancel
 * toggles the switch.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.widget.BottomDialog

/**
 * 自动锁车确认
 */
class AutoLockConfirmListener(private val activity: DeviceSettingActivity): BottomDialog.ConfirmationDialogListener {
    override fun onConfirm() {
        activity.mViewModel.sendComment("07","00")
    }

    override fun onCancel() {
        //还原自动锁车开关
        activity.binding.autoLockSwitch.toggle()
    }
}
