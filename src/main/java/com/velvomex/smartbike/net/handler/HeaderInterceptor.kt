/*
 * Adds headers to every request passing through OkHttp: entries stored with put are applied first,
 * then a fixed source header, then a token fetched anew on each request.
 */
package com.velvomex.smartbike.net.handler

import com.velvomex.smartbike.App
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    private val headers = HashMap<String, String>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for (entry in headers.entries) {
            builder.addHeader(entry.key, entry.value)
        }

        // addHeader appends rather than replaces, so a stored source or Token entry produces a
        // second value instead of being overwritten.
        builder.addHeader("source", "xdao:android/smart-bike")

        builder.addHeader("Token", App.instance().getToken())
        return chain.proceed(builder.build())
    }

    fun put(key: String, value: String): HeaderInterceptor {
        headers[key] = value
        return this
    }

    fun put(headers: HashMap<String, String>): HeaderInterceptor {
        this.headers.putAll(headers)
        return this
    }
}
