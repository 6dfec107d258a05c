/*
 * Models the states of a request. Because the class is sealed, a `when` over Result can cover
 * Start, Response, Error and Finally exhaustively.
 */
package com.velvomex.smartbike.net.model

sealed class Result<out T> {
    /**
     * 开始请求
     */
    class Start<out T> : Result<T>()

    data class Response<out T>(val response: T) : Result<T>()
    data class Error<out T>(val exception: Exception) : Result<T>()

    /**
     * 请求结束
     */
    class Finally<out T> : Result<T>()
}
