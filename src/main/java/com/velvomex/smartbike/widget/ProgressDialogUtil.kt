/*
 * Keeps at most one LoadingDialog in a shared slot. Showing a new dialog dismisses the previous
 * one first, and dismiss closes the current dialog only if it is showing.
 */
package com.velvomex.smartbike.widget

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object ProgressDialogUtil {
    /**
     * Kept after dismissal until its activity is destroyed, so isShowDialog reports the last
     * dialog's showing state rather than false.
     */
    internal var mDialog: LoadingDialog? = null
    /**
     * 是否正在显示进度框
     */
    val isShowDialog: Boolean
        get() {
            if(mDialog == null){
                return false
            }
            return if (mDialog!!.isShowing()) {
                true
            } else {
                false
            }
        }

    /**
     * Any exception while creating or showing the dialog is printed and swallowed.
     */
    fun showProgressDialog(activity: ComponentActivity,  tip: String = "") {

        try {
            if (mDialog != null && mDialog != null) mDialog!!.dismiss()
            mDialog =
                LoadingDialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar, tip)
            val dialog = mDialog!!
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        if (mDialog === dialog) {
                            if (dialog.isShowing()) dialog.dismiss()
                            mDialog = null
                        }
                    }
                }
            })
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 关闭
     */
    fun dismiss() {
        if (mDialog != null) {
            if (mDialog!!.isShowing()) {
                mDialog!!.dismiss()
            }
        }
    }
}
