/*
 * The device counts as online only when an active network exists and reports connected, read
 * through the deprecated NetworkInfo API.
 */
package com.velvomex.smartbike.util

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
