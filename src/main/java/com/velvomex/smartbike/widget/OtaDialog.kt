/*
 * A non-cancelable dialog that shows a title, a stage text and a progress bar, with the view
 * reached through a binding. The binding exists only while the dialog view is alive. Title and
 * stage updates that arrive before then are kept in pending fields and applied in onCreateDialog.
 * Progress and indeterminate calls made without a binding are dropped.
 */
package com.velvomex.smartbike.widget

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.velvomex.smartbike.databinding.DialogOtaBinding

/**
 * Reusable dialog for displaying an OTA progress bar with a title and stage text.
 */
class OtaDialog : DialogFragment() {

    private var _binding: DialogOtaBinding? = null
    // valid only between onCreateDialog() and onDestroyView()
    private val binding get() = _binding!!

    /**
     * These hold the last text given before the binding existed, and they are not cleared once
     * applied.
     */
    private var pendingTitle: String? = null
    private var pendingStage: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        _binding = DialogOtaBinding.inflate(inflater, null, false)

        builder.setView(binding.root)

        pendingTitle?.let { binding.otaTitle.text = it }
        pendingStage?.let { binding.tvStage.text = it }

        val dialog = builder.create()
        // Set on the fragment, so back presses and outside touches do not dismiss it.
        isCancelable = false // Prevent dismissal by user

        // The transparent window lets the inflated layout's own background show.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog
    }

    fun updateTitle(title: String) {
        if (_binding != null) {
            binding.otaTitle.text = title
        } else {
            pendingTitle = title
        }
    }

    fun updateProgress(progress: Int) {
        if (_binding != null) {
            // Every progress update switches the bar to determinate mode, and showAsIndeterminate
            // switches it back.
            binding.barProgress.isIndeterminate = false
            binding.barProgress.progress = progress
        }
    }

    fun updateStage(stageText: String) {
        if (_binding != null) {
            binding.tvStage.text = stageText
        } else {
            pendingStage = stageText
        }
    }

    fun showAsIndeterminate() {
        if (_binding != null) {
            binding.barProgress.isIndeterminate = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so the update methods fall back to their null checks after the view is
        // gone.
        _binding = null
    }

    companion object {
        const val TAG = "OtaProgressDialog"
        fun newInstance(): OtaDialog {
            return OtaDialog()
        }
    }
}
