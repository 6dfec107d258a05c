package com.velvomex.smartbike.net.model

/**
 * Envelope of every API answer: code 1 is success.
 */
data class Response<out T>(val code: Int, val msg: String?, val data: T?)
