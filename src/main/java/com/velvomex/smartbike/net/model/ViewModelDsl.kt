/*
 * Collects the callbacks for one network request and runs them in a fixed order on the given
 * coroutine scope. Callers register handlers through the builder functions, and onRequest is
 * required. launch then runs onStart on the main thread and the request on the IO dispatcher. It
 * routes the result by its code and runs onFinally at the end. Only unmatched codes and thrown
 * exceptions reach onError.
 */
package com.velvomex.smartbike.net.model

import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.util.ActivityCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Kotlin版本的ViewModel网络请求模板，仅调用一行的相关网络请求逻辑
 */
class ViewModelDsl<T> {

    internal var onStart: (() -> Boolean)? = null
    /**
     * Must be set through onRequest before launch; if it is unset, reading it throws inside the
     * try, and onError receives that as code -1.
     */
    internal lateinit var request: suspend () -> Response<T>
    internal var onResponse: ((Response<T>) -> Unit)? = null
    internal var onError: ((Response<T>) -> Unit)? = null
    internal var onFinally: (() -> Boolean)? = null
    internal var onTokenExpired: ((Response<T>) -> Unit)? = null

    fun onTokenExpired(onTokenExpired: (Response<T>) -> Unit) {
        this.onTokenExpired = onTokenExpired
    }

    fun onStart(onStart: () -> Boolean) {
        this.onStart = onStart
    }

    fun onRequest(request: suspend () -> Response<T>) {
        this.request = request
    }

    fun onResponse(onResponse: (Response<T>) -> Unit) {
        this.onResponse = onResponse
    }

    fun onError(onError: (Response<T>) -> Unit) {
        this.onError = onError
    }

    fun onFinally(onFinally: () -> Boolean) {
        this.onFinally = onFinally
    }

    internal fun launch(viewModelScope: CoroutineScope) {
        viewModelScope.launch(Dispatchers.Main) {
            onStart?.invoke()
            try {
                // The main coroutine suspends while the request runs on IO, so the handlers below
                // run back on the main thread.
                val response: Response<T> =
                    withContext(Dispatchers.IO) { request() }

                when (response.code) {
                    1 -> onResponse?.invoke(response)
                    // Shows the message in a dialog only when a top activity exists; neither
                    // onResponse nor onError is called.
                    1003 -> {
                        ActivityCollector.getTopActivity()?.let {
                            AlertDialog.Builder(it)
                                .apply {
                                    setMessage(response.msg)
                                    setPositiveButton(
                                        it.getString(R.string.confirm),
                                        { dialog: DialogInterface, _: Int -> dialog.dismiss() })
                                }.show()
                        }
                    }
                    2101 -> ActivityCollector.restartLogin()
                    // Without an onTokenExpired handler, this code is dropped with no feedback.
                    2102 -> onTokenExpired?.invoke(response)
                    else -> {
                        // Any other code, for example 0, goes to onError and is then shown as a
                        // short toast.
                        onError?.invoke(response)
                        Toast.makeText(
                            App.instance(),
                            response.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (e: Exception) {
                // 出错时把异常信息交给 onError
                onError?.invoke(Response(-1, e.message, null))

                e.printStackTrace()
            } finally {
                // Runs after every branch and after a caught exception.
                onFinally?.invoke()
            }
        }
    }

}
