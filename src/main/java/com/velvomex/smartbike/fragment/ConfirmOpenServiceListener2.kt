/*
 * Listens to a bottom confirmation dialog and, on confirm, starts the smart service screen only
 * when the bound device matching the current bike's mac has mainTag set; cancel is ignored.
 */
package com.velvomex.smartbike.fragment

import android.content.Intent

import com.velvomex.smartbike.App
import com.velvomex.smartbike.activity.SmartServiceActivity
import com.velvomex.smartbike.widget.BottomDialog

internal class ConfirmOpenServiceListener2(
    private val fragment: HomeFragment
) : BottomDialog.ConfirmationDialogListener {
    override fun onConfirm() {
        // No device list or no match leaves bindBo null and skips the launch.
        val bindBo = App.instance.userDevice?.firstOrNull {
            it.alarmCode == fragment.mViewModel.currentBikeInfo?.mac
        }
        // A null mainTag counts as false here.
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
