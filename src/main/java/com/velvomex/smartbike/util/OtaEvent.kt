/*
 * Immutable data class holding one success flag, equal by value.
 */
package com.velvomex.smartbike.util

data class OtaEvent(val success: Boolean)
