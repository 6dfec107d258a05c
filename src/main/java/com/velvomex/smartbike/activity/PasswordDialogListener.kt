/*
 * Drives the Bluetooth password dialog: confirm asks the connection view model to turn on ECU
 * password unlock with the type and password and toasts the outcome, while cancel turns it off.
 */
package com.velvomex.smartbike.activity

import androidx.lifecycle.Observer
import com.velvomex.smartbike.widget.PasswordDialog

class PasswordDialogListener(private val activity: DeviceSettingActivity, private val type:Int):
    PasswordDialog.ConfirmationDialogListener {
    override fun onConfirm(password: String) {
        //确认开启蓝牙密码
        val response = activity.connectionViewModel!!.ecuPasswordUnlockOn(type,password)
        // The observer is bound to the activity's lifecycle, and isCommonOK picks which toast
        // appears.
        response.observe(activity, Observer {
            if (!it.isCommonOK) {
                activity.showToast("设置密码失败")
            } else {
                activity.showToast("设置密码成功")
            }
        })
    }

    override fun onCancel() {
        //取消开启蓝牙密码
        val response = activity.connectionViewModel!!.ecuPasswordUnlockOff()
        response.observe(activity, Observer {
            it.isCommonOK
        })
    }
}
