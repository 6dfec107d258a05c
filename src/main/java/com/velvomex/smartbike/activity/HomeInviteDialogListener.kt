/*
 * Passes the invite dialog's answer to HomeActivity's view model: confirm sends true to
 * activeInvite and cancel sends false.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.widget.BottomDialog

internal class HomeInviteDialogListener(private val activity: HomeActivity) : BottomDialog.ConfirmationDialogListener {
    override fun onConfirm() {
        activity.mViewModel.activeInvite(true)
    }

    override fun onCancel() {
        activity.mViewModel.activeInvite(false)
    }
}
