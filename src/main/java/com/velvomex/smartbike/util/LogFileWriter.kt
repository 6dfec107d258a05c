/*
 * Writes logcat output into a timestamped text file in the app's external files directory, and
 * shares the newest such file through a chooser. configureFilters sets the tags before
 * startLogging runs. startLogging deletes files from other days, opens a new file when none is
 * held or the date changed, and restarts a single logcat process that writes into it. The file and
 * its date are held only in this object, so a new app process starts a new file.
 * handleContinuousClick counts taps on a main-thread Handler and shares after five quick ones.
 */
package com.velvomex.smartbike.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 单例类，用于将应用日志写入到文件，根据包名和连续点击触发分享。
 */
object LogFileWriter {
    private const val TAG = "com.velvomex.smartbike.util.LogFileWriter"

    /**
     * Every file is named prefix + yyyyMMdd_HHmmss + extension; cleanOldLogFiles relies on the
     * 8-character prefix to find the date at positions 8 to 15.
     */
    private const val LOG_FILE_NAME_PREFIX = "app_log_"
    private const val LOG_FILE_EXTENSION = ".txt"
    private const val DATE_FORMAT_PATTERN = "yyyyMMdd"
    private const val FULL_DATE_FORMAT_PATTERN = "yyyyMMdd_HHmmss"

    // 静态配置的过滤标签
    private var configuredFilterTags: Set<String> = emptySet()
    /**
     * startLogging fills this from context.packageName when configureFilters was never called.
     */
    private var configuredPackageName: String? = null // 用于存储配置的包名

    // 当前正在写入的日志文件
    @Volatile
    private var currentLogFile: File? = null

    // 跟踪当前日志文件的创建日期，用于判断是否需要新建文件
    @Volatile
    private var currentLogFileDate: String? = null

    /**
     * Only one logcat child is tracked; starting a new file destroys the previous one before the
     * next exec.
     */
    private var logcatProcess: Process? = null // 用于存储 logcat 进程

    private val handler = Handler(Looper.getMainLooper()) // 主线程 Handler
    private var clickCount = 0
    private const val REQUIRED_CLICKS = 5 // 需要点击的次数
    private const val CLICK_TIMEOUT_MS = 1000L // 每次点击的超时时间，1秒内连续点击有效

    /**
     * Posted on the main-looper Handler, so it runs on the main thread, where the click callbacks
     * that change clickCount are also expected to run.
     */
    private val resetClickCountRunnable = Runnable {
        Log.d(TAG, "Continuous click timed out. Resetting count.")
        clickCount = 0
    }

    /**
     * 静态配置日志过滤规则和包名。
     * 此方法应在调用 startLogging 之前调用。
     * @param filterTags 要包含的标签集合。
     * @param packageName 当前应用的包名。
     */
    fun configureFilters(filterTags: Set<String>, packageName: String) {
        // Takes effect only when startLogging next creates a file, because the filter is built
        // into the logcat command at that point.
        configuredFilterTags = filterTags
        configuredPackageName = packageName // 存储包名
    }

    /**
     * 开始将日志写入文件。
     * 当天已有正在写入的日志文件则续写，否则新建日志文件。
     * @param context 上下文，用于获取应用存储路径。
     */
    fun startLogging(context: Context) {
        // When external storage is not mounted, logging is skipped entirely and no file or process
        // is created.
        if (!isExternalStorageWritable()) {
            Log.e(TAG, "External storage not writable, cannot write logs to file.")
            return
        }

        // 确保包名已配置
        if (configuredPackageName == null) {
            configuredPackageName = context.packageName
            Log.w(TAG, "Configured package name not set, using context.packageName: $configuredPackageName")
        }

        // Only the date part is compared, so repeated calls on one day in the same process reuse
        // one file.
        val currentDateString = SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.getDefault()).format(Date())

        // 清除残留的过时日志
        cleanOldLogFiles(context, currentDateString)

        // 检查是否需要新建日志文件（例如，如果日期已改变或文件未初始化）
        if (currentLogFile == null || currentLogFileDate != currentDateString) {
            val newLogFile = createNewLogFile(context, currentDateString)
            if (newLogFile == null) {
                Log.e(TAG, "Failed to create log file.")
                return
            }
            currentLogFile = newLogFile
            currentLogFileDate = currentDateString // 更新当前日志文件的日期

            // 停止旧的 logcat 进程并启动新的
            stopPreviousLogcatProcess()
            try {
                // Example: tags {A, B} give " A:V B:V *:S", which shows those tags at verbose
                // level and silences all others; an empty set adds nothing, so logcat writes
                // everything.
                val filterSpec = if (configuredFilterTags.isEmpty()) "" else
                    configuredFilterTags.joinToString(" ", prefix = " ", postfix = " *:S") { "$it:V" }
                val logcatCommand = "logcat -f ${currentLogFile!!.absolutePath} -v time$filterSpec"
                Log.d(TAG, "Executing basic logcat command: $logcatCommand")
                // logcat -f writes into the file itself; this object keeps only the process handle
                // so it can destroy it later.
                logcatProcess = Runtime.getRuntime().exec(logcatCommand)
                Log.i(TAG, "Logcat logging started to: ${currentLogFile!!.absolutePath}")

                // 检查文件是否成功创建并可以被系统访问
                if (currentLogFile!!.exists()) {
                    Log.d(TAG, "Current log file exists after starting logcat: ${currentLogFile!!.absolutePath}, Size: ${currentLogFile!!.length()} bytes")
                } else {
                    Log.e(TAG, "Current log file does NOT exist after starting logcat!")
                }
            } catch (e: IOException) {
                // If exec fails, the new file and its date stay set, so further calls on the same
                // day take the else branch and do not start logcat again.
                Log.e(TAG, "Error starting logcat process: ${e.message}", e)
            }
        } else {
            // 如果日志文件已存在且日期是今天，则继续写入
            Log.d(TAG, "Continuing to write to existing log file for today: ${currentLogFile!!.absolutePath}")
        }
    }

    // 清理过时日志文件的方法 (以 app_log_ 开头且日期不是今天)
    private fun cleanOldLogFiles(context: Context, todayDateStr: String) { // 接收今天的日期字符串
        // Same directory that createNewLogFile and shareLatestRawLogFile use; a null or missing
        // directory means there is nothing to clean.
        val logDir = context.getExternalFilesDir(null)
        if (logDir == null || !logDir.exists()) {
            Log.w(TAG, "Log directory does not exist, no old logs to clean.")
            return
        }

        val logFiles = logDir.listFiles { _, name ->
            name.startsWith(LOG_FILE_NAME_PREFIX) && name.endsWith(LOG_FILE_EXTENSION)
        }

        if (logFiles.isNullOrEmpty()) {
            Log.d(TAG, "No log files found for cleaning.")
            return
        }

        val dateFormat = SimpleDateFormat(FULL_DATE_FORMAT_PATTERN, Locale.getDefault())
        var cleanedCount = 0

        for (file in logFiles) {
            val fileName = file.name
            // Names shorter than 16 characters cannot hold the prefix plus a date, and
            // substring(8, 16) would throw on them.
            if (fileName.length >= 16) {
                val fileDateStr = fileName.substring(8, 16) // 提取 app_log_YYYYMMDD_... 的 YYYYMMDD 部分
                // Any mismatch is deleted, whether its date is earlier or later than today; a
                // failed delete is only logged and the loop goes on.
                if (fileDateStr != todayDateStr) {
                    if (file.delete()) {
                        Log.i(TAG, "Cleaned old log file: ${file.absolutePath}")
                        cleanedCount++
                    } else {
                        Log.e(TAG, "Failed to delete old log file: ${file.absolutePath}")
                    }
                }
            } else {
                Log.w(TAG, "Skipping malformed log file name: ${file.absolutePath}")
            }
        }
        Log.i(TAG, "Log file cleaning complete. Cleaned $cleanedCount old log files.")
    }

    private fun stopPreviousLogcatProcess() {
        // destroy asks the process to end and waitFor blocks the caller until it exits, so the old
        // child is gone before the next one starts.
        logcatProcess?.destroy()
        logcatProcess?.waitFor() // 等待进程完全终止
        logcatProcess = null
        Log.d(TAG, "Attempted to stop previous logcat process.")
    }

    /**
     * 创建新的日志文件。
     * @param context 上下文。
     * @param dateString 当前日期字符串。
     * @return 新创建的日志文件对象，如果失败则为 null。
     */
    private fun createNewLogFile(context: Context, dateString: String): File? {
        // A null directory makes startLogging stop with an error.
        val logDir: File? = context.getExternalFilesDir(null)

        if (logDir == null) {
            return null // 无法获取目录
        }

        val dateFormat = SimpleDateFormat(FULL_DATE_FORMAT_PATTERN, Locale.getDefault())
        // Second resolution keeps files from the same day apart; if two are created within one
        // second, the existing file is reused.
        val timeString = dateFormat.format(Date())
        val logFileName = "${LOG_FILE_NAME_PREFIX}$timeString$LOG_FILE_EXTENSION"
        val logFile = File(logDir, logFileName)

        try {
            if (!logFile.parentFile!!.exists()) {
                logFile.parentFile!!.mkdirs()
            }
            if (!logFile.exists()) {
                logFile.createNewFile()
                Log.d(TAG, "Log file created: ${logFile.absolutePath}")
            }
            return logFile // 返回日志文件对象
        } catch (e: IOException) {
            Log.e(TAG, "Error creating log file: ${e.message}", e)
            return null // 创建文件失败
        }
    }

    private fun isExternalStorageWritable(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 分享日志目录下最新的 .txt 原始应用日志文件。
     * @param context 上下文，用于获取 FileProvider URI 和启动 Intent。
     */
    fun shareLatestRawLogFile(context: Context) {
        val logDir = context.getExternalFilesDir(null)

        if (logDir == null || !logDir.exists()) {
            Log.e(TAG, "Log directory does not exist, cannot find log files.")
            return
        }

        val files = logDir.listFiles { _, filename ->
            filename.startsWith(LOG_FILE_NAME_PREFIX) && filename.endsWith(LOG_FILE_EXTENSION)
        }

        if (files.isNullOrEmpty()) {
            Log.e(TAG, "No log files found in the directory: ${logDir.absolutePath}")
            return
        }

        // 找到最新的原始日志文件（基于最后修改时间）
        val latestLogFile = files.maxByOrNull { it.lastModified() }

        if (latestLogFile == null || !latestLogFile.exists()) {
            Log.e(TAG, "Latest log file not found or does not exist.")
            return
        }

        Log.d(TAG, "Found latest log file for sharing: ${latestLogFile.absolutePath}, Size: ${latestLogFile.length()} bytes")

        try {
            // Throws IllegalArgumentException when the file lies outside the paths the provider
            // exposes; that case is caught separately below.
            val uri: Uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider", // 确保这里的 Authority 字符串与你的 FileProvider 配置一致
                latestLogFile // 使用最新的原始日志文件
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Lets the app picked in the chooser read the content URI without any storage
                // permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_SUBJECT, "App Raw Log - ${latestLogFile.name}")
                putExtra(Intent.EXTRA_TEXT, "请查看附件中的原始应用日志。")
            }

            val chooserIntent = Intent.createChooser(shareIntent, "分享原始应用日志")
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooserIntent)
            Log.i(TAG, "Attempted to share latest raw log file: ${latestLogFile.absolutePath}")

        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "FileProvider configuration error or file URI could not be obtained: ${e.message}", e)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to share log file: ${e.message}", e)
        }
    }

    /**
     * 处理连续点击事件，用于触发分享最新日志文件。
     * 此方法应在某个 View 的点击回调中调用。
     * 需要在指定的超时时间内连续点击指定的次数。
     * @param context 上下文，用于传递给 shareLatestRawLogFile 方法。
     */
    fun handleContinuousClick(context: Context) {
        // The increment sits inside the log message, so removing or editing this line changes the
        // counting.
        Log.d(TAG, "Click detected. Current count: ${++clickCount}")

        // 每次点击都重置计时器
        handler.removeCallbacks(resetClickCountRunnable)

        // Example: five taps, each under 1000 ms after the one before, reach 5 and share. A pause
        // of over a second before the fifth tap resets the count to 0, and counting starts again.
        if (clickCount >= REQUIRED_CLICKS) {
            Log.i(TAG, "Required clicks reached! Attempting to share latest RAW log file.")
            shareLatestRawLogFile(context)
            // No timer is posted after a trigger, since the count is already zero.
            clickCount = 0 // 触发后重置计数
        } else {
            // 如果未达到所需点击次数，则重新启动计时器
            handler.postDelayed(resetClickCountRunnable, CLICK_TIMEOUT_MS)
        }
    }
}
