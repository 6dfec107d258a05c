/*
 * Immutable data class pairing a string id with an integer code.
 */
package com.velvomex.smartbike.util

data class PayEvent(val id: String, val code: Int)
