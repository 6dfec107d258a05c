/*
 * Builds an indefinite Snackbar on the content view, replaces its stock views with
 * customer_snackbar_top filled with title and desc, and moves it to the top of the screen. The
 * caller shows it and dismisses it.
 */
package com.velvomex.smartbike.widget

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.velvomex.smartbike.R

/**
 * Snackbars shown at the top of the screen with a title and a description, until dismissed.
 */
object TopSnackbarFactory {

    fun create(activity: Activity, title: String, desc: String): Snackbar {
        val root = activity.findViewById<View>(android.R.id.content)
        // Stays on screen until it is dismissed.
        val snackbar = Snackbar.make(root, "", Snackbar.LENGTH_INDEFINITE)
        val layout = snackbar.view as Snackbar.SnackbarLayout
        val content = LayoutInflater.from(activity).inflate(R.layout.customer_snackbar_top, layout, false)
        content.findViewById<TextView>(R.id.tv_snack_title).text = title
        content.findViewById<TextView>(R.id.tv_snack_message).text = desc
        layout.removeAllViews()
        layout.addView(content)
        (layout.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.gravity = Gravity.TOP
            layout.layoutParams = it
        }
        return snackbar
    }
}
