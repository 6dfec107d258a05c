/*
 * Holds optional OkHttpClient and Retrofit builder configuration lambdas; each okHttp or retrofit
 * call replaces the earlier lambda, and both stay null until set.
 */
package com.velvomex.smartbike.net.handler

import okhttp3.OkHttpClient
import retrofit2.Retrofit

class RequestDsl {

    internal var buildOkHttp: ((OkHttpClient.Builder.() -> OkHttpClient.Builder))? = null
    internal var buildRetrofit: ((Retrofit.Builder.() -> Retrofit.Builder))? = null

    fun okHttp(builder: (OkHttpClient.Builder.() -> OkHttpClient.Builder)) {
        buildOkHttp = builder
    }

    fun retrofit(builder: (Retrofit.Builder.() -> Retrofit.Builder)) {
        buildRetrofit = builder
    }

}
