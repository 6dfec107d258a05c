/*
 * Shows a bottom-sheet confirmation whose text is fixed by the constructor, with an optional
 * title, cancel button and checkbox with a warning line. onCreateView applies that text and wires
 * the buttons; each button marks the action handled, reports to the listener and dismisses. A
 * cancel that does not come from a button reaches onCancel, which reports only if no button was
 * pressed first.
 */
package com.velvomex.smartbike.widget

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvomex.smartbike.R

class BottomDialog(
    private val content: String = "",
    private val confirm: String = "",
    private val cancel: String = "",
    private val title: String? = null,
    private val showCheckBox: Boolean = false, // 用于控制是否显示复选框
    private val checkBoxText: Int? =  R.string.sync_unbind_locator // 复选框文本
) : BottomSheetDialogFragment() {
    /**
     * The dialog calls the Boolean form of onConfirm, whose default forwards to onConfirm(), so a
     * listener that ignores the checkbox only implements onConfirm() and onCancel().
     */
    interface ConfirmationDialogListener {
        fun onConfirm()
        fun onConfirm(isChecked: Boolean) {
            onConfirm()
        }
        fun onCancel()
    }

    /**
     * Either button sets this before dismissing, so a later cancel event does not report onCancel
     * a second time.
     */
    private var isActionHandled = false
    private var listener: ConfirmationDialogListener? = null

    fun setListener(listener: ConfirmationDialogListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialogView = inflater.inflate(R.layout.dialog_bottom, container, false)

        val checkBox = dialogView.findViewById<CheckBox>(R.id.cb_sync)
        if (showCheckBox) {
            // 如果需要显示复选框，设置可见并设置文本
            dialogView.findViewById<View>(R.id.tv_warn).visibility = View.VISIBLE
            checkBox.visibility = View.VISIBLE
            // The resource is parsed as HTML, so markup in it styles the checkbox text; a null
            // checkBoxText keeps the layout's own text.
            checkBoxText?.let {
                checkBox.text = Html.fromHtml(getString(it))
            }
        } else {
            // 否则隐藏复选框
            dialogView.findViewById<View>(R.id.tv_warn).visibility = View.GONE
            checkBox.visibility = View.GONE
        }

// 设置对话框内容（标题、提示、按钮文本等）
        dialogView.findViewById<Button>(R.id.confirmButton).text = confirm
        dialogView.findViewById<Button>(R.id.confirmButton).setOnClickListener {
            isActionHandled = true
            // isChecked is passed even when the checkbox is hidden, so in that case the listener
            // gets whatever state the layout gives the checkbox.
            listener?.onConfirm(checkBox.isChecked)
            super.dismiss()
        }
        // A null or empty title hides the title view instead of leaving a blank line.
        if (title != null && title.isNotEmpty()) {
            dialogView.findViewById<View>(R.id.tv_title).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(R.id.tv_title).text = title
        } else {
            dialogView.findViewById<View>(R.id.tv_title).visibility = View.GONE
        }

        dialogView.findViewById<TextView>(R.id.tv_content).text = content
        // An empty cancel string hides the cancel button and leaves confirm as the only button;
        // confirm is always shown, even with empty text.
        if (cancel.isNotEmpty()) {
            dialogView.findViewById<Button>(R.id.cancelButton).text = cancel
            dialogView.findViewById<Button>(R.id.cancelButton).setOnClickListener {
                isActionHandled = true
                listener?.onCancel()
                super.dismiss()
            }
        } else {
            dialogView.findViewById<Button>(R.id.cancelButton).visibility = View.GONE
        }
        return dialogView
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!isActionHandled) {
            listener?.onCancel()
        }
    }

    // 使用反射解决 DialogFragment.show 在 Activity 状态不安全时的问题
    // 通过反射强制显示 Dialog，即使 Activity 状态已保存也能正常显示
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        // 使用反射解决 DialogFragment.show 在 Activity 状态不安全时的问题
        try {
            // Puts mDismissed and mShownByMe into the state show() would set, then commits the add
            // with commitAllowingStateLoss, which does not throw once the activity's state is
            // saved. A missing or inaccessible field is only printed, and the add is committed
            // anyway.
            val dismissed =
                DialogFragment::class.java.getDeclaredField("mDismissed") // 获取 mDismissed 字段
            dismissed.setAccessible(true)
            dismissed[this] = false // 设置为 false 表示不解除关闭
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shown =
                DialogFragment::class.java.getDeclaredField("mShownByMe") // 获取 mShownByMe 字段
            shown.setAccessible(true)
            shown[this] = true // 设置为 true 表示由我显示
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val ft = manager.beginTransaction() // 开始 FragmentTransaction
        ft.add(this, tag) // 添加 Fragment 并设置 tag
        ft.commitAllowingStateLoss() // 提交事务，允许状态丢失
    }
}
