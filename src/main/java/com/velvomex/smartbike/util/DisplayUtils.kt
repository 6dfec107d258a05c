/*
 * Sizes come from the context's display metrics in pixels. dp2px adds 0.5 before truncating, so 7
 * dp at density 1.5 gives 10.5 + 0.5 = 11.
 */
package com.velvomex.smartbike.util

import android.content.Context

object DisplayUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Both sizes follow the current orientation of the configuration.
     */
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Rounded to the nearest pixel.
     */
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
