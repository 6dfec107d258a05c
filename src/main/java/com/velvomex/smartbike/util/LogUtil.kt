/*
 * Writes error-level messages to logcat under the single tag SmartBike.
 */
package com.velvomex.smartbike.util

import android.util.Log

object LogUtil {
    private const val TAG = "SmartBike"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
