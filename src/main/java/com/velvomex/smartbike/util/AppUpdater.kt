/*
 * Starts one APK download into the app's downloads folder through DownloadUtils and opens the
 * installer when it succeeds. The pending Call is kept so onDestroy can stop it.
 */
package com.velvomex.smartbike.util

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import okhttp3.Call
import java.io.File

/**
 * Downloads a new APK and hands it to the system installer.
 */
class AppUpdater(private val context: Context) {

    private var call: Call? = null

    fun startDownload(url: String, fileName: String) {
        Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show()
        // getExternalFilesDir returns null when external storage is unavailable, and the cache
        // folder is used in that case.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.cacheDir
        call = DownloadUtils.getInstance().download(url, dir.absolutePath, object : DownloadUtils.OnDownloadListener {
            override fun onDownloadSuccess(file: File?) {
                file?.let { install(it) }
            }

            override fun onDownloading(progress: Int) {}

            override fun onDownloadFailed() {
                Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show()
            }
        }, fileName)
    }

    private fun install(file: File) {
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under a path that provider exposes.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    fun onDestroy() {
        // Cancelling stops the transfer; DownloadUtils then posts onDownloadFailed, which shows
        // the failure toast.
        call?.cancel()
    }
}
