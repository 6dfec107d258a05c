/*
 * Bottom-sheet warning whose text and button labels come from the constructor and whose outcome
 * goes to an optional listener. Each button sets isActionHandled, calls the listener and dismisses
 * the sheet. onCancel reports a cancel only when neither button was pressed, so a button press or
 * a back/outside close gives the listener one outcome.
 */
package com.velvomex.smartbike.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvomex.smartbike.R

/**
 * Bottom sheet with a long warning text and confirm/cancel buttons; closing it any other way
 * counts as cancel.
 */
class BottomWarnDialog(
    private val content: String = "",
    private val confirm: String = "",
    private val cancel: String = "",
) : BottomSheetDialogFragment() {
    interface ConfirmationDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: ConfirmationDialogListener? = null
    /**
     * Set before dismiss() so that a cancel arriving afterwards is not reported a second time.
     */
    private var isActionHandled = false

    fun setListener(listener: ConfirmationDialogListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_bottom_warn, container, false)
        view.findViewById<TextView>(R.id.tv_content).text = content
        view.findViewById<Button>(R.id.confirmButton).apply {
            text = confirm
            setOnClickListener {
                isActionHandled = true
                listener?.onConfirm()
                dismiss()
            }
        }
        view.findViewById<Button>(R.id.cancelButton).apply {
            text = cancel
            setOnClickListener {
                isActionHandled = true
                listener?.onCancel()
                dismiss()
            }
        }
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!isActionHandled) listener?.onCancel()
    }

    /**
     * Commits with state loss allowed, so showing the sheet after onSaveInstanceState does not
     * throw, but the sheet may not come back after a state restore.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
