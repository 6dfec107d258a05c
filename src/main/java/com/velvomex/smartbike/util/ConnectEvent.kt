package com.velvomex.smartbike.util

/**
 * Posted when a bike link comes up (true) or goes down (false).
 */
data class ConnectEvent(val success: Boolean)
