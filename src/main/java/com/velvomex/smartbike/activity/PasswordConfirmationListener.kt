/*
 * Connects the password dialog to connectionViewModel. Confirming calls ecuPasswordUnlockOn with
 * the constructor's type and the entered password, and cancelling calls ecuPasswordUnlockOff; the
 * activity is the lifecycle owner when each result is observed.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.widget.PasswordDialog

class PasswordConfirmationListener(private val activity: DeviceSettingActivity, private val type: Int) :
    PasswordDialog.ConfirmationDialogListener {

    override fun onConfirm(password: String) {
        // connectionViewModel must be set before the dialog fires, or the !! throws; if isCommonOK
        // is false, the failure toast is shown.
        activity.connectionViewModel!!.ecuPasswordUnlockOn(type, password).observe(activity
        ) {
            if (!it.isCommonOK) {
                activity.showToast("设置密码失败")
            } else {
                activity.showToast("设置密码成功")
            }
        }
    }

    override fun onCancel() {
        activity.connectionViewModel!!.ecuPasswordUnlockOff().observe(
            activity
        ) {
            when(it.isCommonOK){
                true->{

                }
                false->{

                }
            }
        }

    }

}
