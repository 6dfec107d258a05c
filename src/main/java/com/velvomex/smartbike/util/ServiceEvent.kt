package com.velvomex.smartbike.util

/**
 * Posted when the Bluetooth service is bound (true) or unbound (false).
 */
data class ServiceEvent(val success: Boolean)
