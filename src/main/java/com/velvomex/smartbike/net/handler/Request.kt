package com.velvomex.smartbike.net.handler

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's one Retrofit client; init must run before the first apiService call.
 */
object Request {

    private lateinit var retrofit: Retrofit

    /**
     * baseUrl is a bare host root ("http://host:port/"): ApiService paths mix a leading "/" and none.
     */
    fun init(baseUrl: String, dsl: (RequestDsl.() -> Unit)? = null) {
        val requestDsl = RequestDsl()
        dsl?.invoke(requestDsl)
        var okHttp = OkHttpClient.Builder().addInterceptor(HeaderInterceptor())
        requestDsl.buildOkHttp?.let { okHttp = okHttp.it() }
        var builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttp.build())
            .addConverterFactory(GsonConverterFactory.create())
        requestDsl.buildRetrofit?.let { builder = builder.it() }
        retrofit = builder.build()
    }

    fun <T> apiService(service: Class<T>): T = retrofit.create(service)
}
