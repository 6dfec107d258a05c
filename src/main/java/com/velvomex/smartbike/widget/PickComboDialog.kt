/*
 * A bottom sheet that shows a scrollable string resource, with the characters from index 4 to 7
 * drawn in a fixed colour at a larger size. Outside touches and the back key cannot close it, so
 * only the two controls can. Confirm notifies the listener and dismisses, and cancel only
 * dismisses. The theme is set in onCreate and used when onCreateDialog builds the
 * BottomSheetDialog.
 */
package com.velvomex.smartbike.widget

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.ScrollingMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvomex.smartbike.R

class PickComboDialog : BottomSheetDialogFragment() {

    /**
     * A nested interface with the same shape as the top-level OnUpdateDialogActionListener, but it
     * is a separate type, so implementations of one do not satisfy the other.
     */
    interface OnUpdateDialogActionListener {
        fun onConfirmUpdateClicked()
    }

    /**
     * A public property that callers assign directly, and a null value means confirm only
     * dismisses.
     */
    var listener: OnUpdateDialogActionListener? = null

    /**
     * The fragment's theme here is the one set through setStyle in onCreate, which runs before
     * this method.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // return bottomsheetdialog
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate so the style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pick_combo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 绑定视图组件
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val btnConfirm = view.findViewById<Button>(R.id.confirmButton) // 确认按钮

        // 设置内容滚动
        tvContent.movementMethod = ScrollingMovementMethod.getInstance()

        val fullText = getString(R.string.pick_combo_content)
        val spannable = SpannableStringBuilder(fullText)

        // 高亮部分在字符串中的起始索引和结束索引
        val start = 4
        // The span covers indices 4 to 7, with end excluded, so the resource string needs at least
        // 8 characters or setSpan throws.
        val end = 8

        // 设置颜色
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#FC6659")),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 设置字号为 18sp
        spannable.setSpan(
            AbsoluteSizeSpan(18, true),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tvContent.text = spannable


        // 设置外部触摸不能取消
        dialog?.setCanceledOnTouchOutside(false)

        // 禁用返回键取消
        setCancelable(false)

        // 确认按钮（圆角按钮）
        btnConfirm.setOnClickListener {
            listener?.onConfirmUpdateClicked() // 通知外部确认
            dismiss() // 关闭弹窗
        }

        // 取消按钮
        tvCancel.setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(): PickComboDialog {
            return PickComboDialog()
        }
    }


}
