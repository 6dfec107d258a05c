/*
 * Answers a bottom confirmation dialog: on confirm it opens the smart service screen, but only if
 * the user's bound device whose alarm code equals the current bike's mac is marked as main; cancel
 * does nothing.
 */
package com.velvomex.smartbike.fragment

import android.content.Intent

import com.velvomex.smartbike.App
import com.velvomex.smartbike.activity.SmartServiceActivity
import com.velvomex.smartbike.widget.BottomDialog

internal class ConfirmOpenServiceListener(
    private val fragment: HomeFragment
) : BottomDialog.ConfirmationDialogListener {
    override fun onConfirm() {
        // A null device list or no matching device gives null, so nothing opens.
        val bindBo = App.instance.userDevice?.firstOrNull {
            it.alarmCode == fragment.mViewModel.currentBikeInfo?.mac
        }
        // mainTag is nullable, so only an explicit true passes.
        if (bindBo != null && bindBo.mainTag == true) {
            fragment.requireActivity()
                .startActivity(
                    Intent(
                        fragment.requireActivity(),
                        SmartServiceActivity::class.java
                    )
                )
        }
    }

    override fun onCancel() {}
}
