/*
 * Builds a long-duration Snackbar on the activity's content view but does not show it. Its stock
 * message views are removed and replaced by the snackbar_bind_fail layout, and the caller calls
 * show().
 */
package com.velvomex.smartbike.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.velvomex.smartbike.R

/**
 * "绑定失败" notice shown after a bind attempt fails or times out.
 */
object BindFailSnackbar {

    fun create(activity: Activity): Snackbar {
        val root = activity.findViewById<View>(android.R.id.content)
        val snackbar = Snackbar.make(root, "", Snackbar.LENGTH_LONG)
        val layout = snackbar.view as Snackbar.SnackbarLayout
        layout.removeAllViews()
        layout.addView(LayoutInflater.from(activity).inflate(R.layout.snackbar_bind_fail, layout, false))
        return snackbar
    }
}
