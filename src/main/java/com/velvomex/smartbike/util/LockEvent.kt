/*
 * Immutable data class wrapping one success flag, compared by value.
 */
package com.velvomex.smartbike.util

data class LockEvent(val success: Boolean)
