/*
 * Full-screen, non-cancellable loading overlay. onCreate stretches the window over the whole
 * screen with a dark translucent background, loads the dialog_loading drawable into an ImageView,
 * animates its level in an endless loop and sets the tip text. show and dismiss keep that animator
 * in step with visibility, restarting it on later shows and cancelling it on dismiss.
 */
package com.velvomex.smartbike.widget

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.toColorInt
import com.velvomex.smartbike.R

class LoadingDialog(context: Context, theme: Int, val tip: String? = "") :
    AlertDialog(context, theme) {

    private var loadingAnimator: ObjectAnimator? = null
    private val activity: Activity? = context as? Activity
    private val dismissHandler = Handler(Looper.getMainLooper())
    /**
     * Dismisses only while the dialog is still showing; dismiss also removes any pending post of
     * this runnable.
     */
    private val dismissRunnable = Runnable {
            if (this@LoadingDialog.isShowing) {
                dismiss()
            }
        }

    override fun show() {
        super.show()
        // On the first show the dialog's onCreate runs inside super.show() and already starts the
        // animator; this check matters only for later shows after dismiss has cancelled it.
        loadingAnimator?.let { if (!it.isStarted) it.start() }

    }

    override fun dismiss() {
        // Any exception thrown while cancelling or dismissing is caught and ignored.
        try {
            loadingAnimator?.cancel()
            super.dismiss()
            dismissHandler.removeCallbacks(dismissRunnable)
        } catch (e: Exception) { }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置窗口属性
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)

            // 设置半透明背景
            setBackgroundDrawable(ColorDrawable("#99000000".toColorInt()))

            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
            // Laying out behind the status and navigation bars, with both bars transparent, lets
            // the dim background cover the whole screen.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            setType(WindowManager.LayoutParams.FIRST_SUB_WINDOW)
        }

        setContentView(R.layout.dialog_loading)

        val lottieView = findViewById<ImageView>(R.id.lottie)
        val drawable = context.getDrawable(R.drawable.dialog_loading)
        lottieView.setImageDrawable(drawable)
        // Drawable levels range from 0 to 10000, so the animator sweeps the full range once per
        // second until the dialog is dismissed; show() starts it again.
        loadingAnimator = ObjectAnimator.ofInt(drawable, "level", 0, 10000)
        loadingAnimator?.duration = 1000
        loadingAnimator?.repeatCount = ObjectAnimator.INFINITE
        loadingAnimator?.interpolator = LinearInterpolator()
        loadingAnimator?.start()

        // tip defaults to an empty string, and empty text falls back to the default label.
        if (tip!!.isNotEmpty()) {
            val loadingMessageTextView = findViewById<TextView>(R.id.tv_tip)
            loadingMessageTextView?.text = tip
        }else{
            val textView = findViewById<TextView>(R.id.tv_tip)
            textView?.text = "加载中"
        }

        // 设置对话框属性
        setCanceledOnTouchOutside(false)
        // With both cancel options off, neither back presses nor outside touches close the dialog;
        // only dismiss does.
        setCancelable(false)
    }
}
