/*
 * Shows a short Toast with the given message on the given context.
 */
package net.sytaren.baidumap.utils

import android.content.Context
import android.widget.Toast

object DialogUtils {

    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
