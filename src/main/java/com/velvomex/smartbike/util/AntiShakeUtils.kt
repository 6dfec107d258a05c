/*
 * One timestamp is shared by every caller, measured on the elapsed-realtime clock. A rejected
 * click does not move it, so the window always counts from the last accepted click.
 */
package com.velvomex.smartbike.util

import android.os.SystemClock

/**
 * 防止重复点击：一秒内的第二次点击无效
 */
object AntiShakeUtils {
    private const val INTERVAL = 1000L
    private var lastClickTime = 0L

    fun isInvalidClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < INTERVAL) return true
        lastClickTime = now
        return false
    }
}
