/*
 * Bottom sheet for editing a name; the title, hint and starting text come from the constructor.
 * Confirm passes the trimmed field text to the listener and cancel calls onCancel, and each then
 * dismisses the sheet. Closing by back or an outside tap calls neither, since onCancel is not
 * overridden.
 */
package com.velvomex.smartbike.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvomex.smartbike.R

/**
 * Bottom sheet to rename a bike or a key: the field starts with the current name.
 */
class ChangeNameDialog(
    private val name: String = "",
    private val title: String = "修改车辆名称",
    private val hint: String = "请输入车辆名称",
) : BottomSheetDialogFragment() {
    interface ConfirmationDialogListener {
        fun onConfirm(name: String)
        fun onCancel()
    }

    private var listener: ConfirmationDialogListener? = null

    fun setListener(listener: ConfirmationDialogListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before the dialog is created so that the bottom-sheet style takes effect.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_change_name, container, false)
        val etName = view.findViewById<EditText>(R.id.et_name)
        view.findViewById<TextView>(R.id.tv_title).text = title
        etName.hint = hint
        etName.setText(name)
        // Clears the field only; the listener is not told.
        view.findViewById<View>(R.id.iv_clear).setOnClickListener { etName.text.clear() }
        view.findViewById<Button>(R.id.confirmButton).setOnClickListener {
            // The trimmed text may be empty ("  " becomes "") and is passed on without a check.
            listener?.onConfirm(etName.text.toString().trim())
            dismiss()
        }
        view.findViewById<Button>(R.id.cancelButton).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        return view
    }

    /**
     * Allows committing after state is saved, at the risk of the sheet being lost on restore.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
