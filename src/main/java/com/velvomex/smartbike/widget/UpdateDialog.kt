/*
 * Bottom sheet that shows update notes rendered from HTML, with a confirm button. The caller
 * builds it with newInstance, which stores content and state in the arguments, and sets listener
 * before showing. onViewCreated reads those arguments, and a state of 2 blocks back press and
 * outside taps, leaving the confirm button to close the sheet.
 */
package com.velvomex.smartbike.widget

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvomex.smartbike.R

class UpdateDialog : BottomSheetDialogFragment() {
    /**
     * This field is not saved with the fragment, so a dialog recreated by the system has a null
     * listener and confirm then only dismisses.
     */
    var listener:OnUpdateDialogActionListener?=null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_update_app, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView:TextView = view.findViewById(R.id.tv_content)
        val confirmButton:Button = view.findViewById(R.id.confirmButton)
        // Lets long notes scroll inside the TextView.
        textView.movementMethod = ScrollingMovementMethod.getInstance()
        arguments?.let {
            // The default text is used only when arguments exist but hold no content entry.
            val string = it.getString(ARG_CONTENT, "升级内容升级内容升级内容升级内容升级内容升级内容升级内容")
            textView.text= Html.fromHtml(string)
        }
        //检测是否为强制升级
        if (arguments?.getInt(ARG_STATE)==2){
            dialog?.setCanceledOnTouchOutside(false)
            // Turning off cancelable blocks both back press and outside taps; the call above also
            // blocks outside taps on the dialog directly.
            isCancelable=false
        }
        confirmButton.setOnClickListener{
            listener?.onConfirmUpdateClicked()
            dismiss()
        }

    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_CONTENT = "content"
        private const val ARG_STATE = "state"

        /**
         * state defaults to 1; onViewCreated only acts on the value 2.
         */
        fun newInstance(title: String, content: String, state:Int? = 1): UpdateDialog {
            val fragment = UpdateDialog()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_CONTENT, content)
            args.putInt(ARG_STATE, state!!)
            fragment.arguments = args
            return fragment
        }
    }
}
