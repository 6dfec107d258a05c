/*
 * Every call starts an asynchronous OkHttp request on the shared client and returns its Call, or
 * null when the URL cannot be parsed. The response body is streamed to disk on OkHttp's thread,
 * and each listener callback is posted to the main looper. A run ends with exactly one
 * onDownloadSuccess or onDownloadFailed.
 */
package com.velvomex.smartbike.util

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Downloads a file with OkHttp into a folder; the listener is called on the main thread.
 */
class DownloadUtils private constructor() {

    interface OnDownloadListener {
        fun onDownloadSuccess(file: File?)
        fun onDownloading(progress: Int)
        fun onDownloadFailed()
    }

    /**
     * One client for the singleton, so downloads share its connection pool and dispatcher.
     */
    private val client = OkHttpClient()
    /**
     * Used to move every listener callback from OkHttp's threads onto the main thread.
     */
    private val main = Handler(Looper.getMainLooper())

    /**
     * The file is named after the last path segment of the URL unless fileName is given.
     */
    fun download(url: String, saveDir: String?, listener: OnDownloadListener, fileName: String? = null): Call? {
        // Request.Builder.url throws IllegalArgumentException for a malformed URL. The failure is
        // still posted rather than raised, so callers see one path for every error.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            main.post { listener.onDownloadFailed() }
            return null
        }
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { listener.onDownloadFailed() }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        val body = it.body
                        // A non-2xx status, a missing body or a null folder all become the
                        // IOException below, and so end in onDownloadFailed.
                        if (!it.isSuccessful || body == null || saveDir == null) throw IOException("HTTP ${it.code}")
                        // Without fileName, the last path segment with its query removed is used,
                        // so a URL ending in /app.apk?v=3 saves app.apk.
                        val file = File(saveDir, fileName ?: url.substringAfterLast('/').substringBefore('?'))
                        file.parentFile?.mkdirs()
                        // contentLength is -1 when the server sends no length, and then no
                        // progress is reported.
                        val total = body.contentLength()
                        var done = 0L
                        body.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    output.write(buffer, 0, n)
                                    done += n
                                    if (total > 0) {
                                        // Long arithmetic avoids overflow on large files: 4096 of
                                        // 16384 bytes gives 25. One post is made for each chunk
                                        // read.
                                        val progress = (done * 100 / total).toInt()
                                        main.post { listener.onDownloading(progress) }
                                    }
                                }
                            }
                        }
                        // Posted only after both streams are closed, so the file is complete when
                        // the listener sees it.
                        main.post { listener.onDownloadSuccess(file) }
                    }
                } catch (e: IOException) {
                    // Write errors on the local file also land here, as well as HTTP and network
                    // errors raised while reading.
                    main.post { listener.onDownloadFailed() }
                }
            }
        })
        return call
    }

    companion object {
        /**
         * Created lazily on first getInstance, and shared from then on.
         */
        private val downloadUtils by lazy { DownloadUtils() }

        @JvmStatic
        fun getInstance(): DownloadUtils = downloadUtils
    }
}
