/*
 * A dialog that collects a code of exactly num characters through a VerificationCodeView. Confirm
 * is enabled only while the entered length equals num. Confirm passes the result to the listener,
 * cancel calls onCancel, and both then dismiss. The close icon and a back press dismiss without
 * telling the listener. onCreate sets up the window for the soft keyboard before the views are
 * wired.
 */
package com.velvomex.smartbike.widget

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView

import com.velvomex.smartbike.R
import com.velvomex.smartbike.util.DisplayUtils

/**
 * num is the exact code length needed before confirm can be pressed.
 */
class PasswordDialog(context: Context, val num: Int) : AlertDialog(context, R.style.MyAlertDialog) {

    interface ConfirmationDialogListener {
        fun onConfirm(password: String)
        fun onCancel()

    }

    private var listener: ConfirmationDialogListener? = null

    fun setListener(listener: ConfirmationDialogListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_password)
        // Back presses dismiss the dialog without calling onCancel.
        setCancelable(true)
        // set dialog window size
        window!!.apply {
            val lp = attributes
            // Clearing both flags lets the window take focus and show the soft keyboard for the
            // code input.
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            // Asks for the keyboard to be shown whenever the window gets focus.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            setGravity(Gravity.CENTER)
            // The dialog is 90% of the screen width, so a 1080-pixel screen gives 972 pixels.
            lp.width = (DisplayUtils.getScreenWidth(this@PasswordDialog.context) * 0.9).toInt()
            attributes = lp
        }

        // Runs after setContentView, because it looks up views in that layout.
        onCreateView()
    }

    private fun onCreateView() {
        // The codeView's first view is made focusable and given focus so the keyboard opens on it.
        findViewById<VerificationCodeView>(R.id.codeView).first.isFocusable = true
        findViewById<VerificationCodeView>(R.id.codeView).first.isFocusableInTouchMode = true
        findViewById<VerificationCodeView>(R.id.codeView).first.requestFocus()
        findViewById<VerificationCodeView>(R.id.codeView).setmEtInputType(VerificationCodeView.VCInputType.NUMBER)
        //自动弹出键盘
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(findViewById<VerificationCodeView>(R.id.codeView).first, 0)

        findViewById<VerificationCodeView>(R.id.codeView).setOnCodeFinishListener(object :VerificationCodeView.OnCodeFinishListener{
            override fun onTextChange(view: View?, content: String?) {
                // A null content or any other length disables the button and shows the disabled
                // background again, so deleting a digit blocks confirm.
                if (content != null && content.length == num) {
                    findViewById<Button>(R.id.confirmButton).setBackgroundResource(R.drawable.bg_black_15)
                    findViewById<Button>(R.id.confirmButton).isEnabled = true
                } else {
                    findViewById<Button>(R.id.confirmButton).setBackgroundResource(R.drawable.bg_disable_button)
                    findViewById<Button>(R.id.confirmButton).isEnabled = false
                }
            }

            override fun onComplete(view: View?, content: String?) {

            }
        })

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.confirmButton).setOnClickListener {
            // The listener gets the codeView's result, and with no listener the click only
            // dismisses.
            listener?.onConfirm(findViewById<VerificationCodeView>(R.id.codeView).result)
            dismiss()
        }

        findViewById<Button>(R.id.cancelButton).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }
}
