/*
 * Handles the update dialog's confirm button by opening the smart service screen from the
 * fragment's activity, without any device check.
 */
package com.velvomex.smartbike.fragment

import android.content.Intent

import com.velvomex.smartbike.activity.SmartServiceActivity
import com.velvomex.smartbike.widget.PickComboDialog

internal class UpdateDialogListener(
    private val fragment: HomeFragment
) : PickComboDialog.OnUpdateDialogActionListener {
    override fun onConfirmUpdateClicked() {
        // requireActivity throws if the fragment is no longer attached when the button is pressed.
        fragment.requireActivity().startActivity(
            Intent(
                fragment.requireActivity(),
                SmartServiceActivity::class.java
            )
        )
    }
}
