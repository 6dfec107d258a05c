/*
 * Loads a trip's track by asking the repository for the trip's list of track files, then using the
 * last file's path to ask for temporary OBS credentials. With those credentials, getTravel fetches
 * each file, from the app cache when it can and from the OBS bucket otherwise, gunzips it and
 * parses it into a TravelBo. mergeTravelBos then folds all parsed parts into one TravelBo, which
 * is posted to travel. The chain runs in order: getTravelFileById, then getTravelFile, then
 * getTravel on the IO dispatcher, and finally mergeTravelBos.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.obs.services.ObsClient
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.GpsPointBo
import com.velvomex.smartbike.net.model.Response
import com.velvomex.smartbike.net.model.TravelBo
import com.velvomex.smartbike.repository.TrajectoryDetailRepository
import com.velvomex.smartbike.util.FleetingLiveData
import com.velvomex.smartbike.util.StringUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class TrajectoryDetailViewModel : BaseViewModel<TrajectoryDetailRepository>() {
    /**
     * 获取轨迹信息
     */
    val travel by lazy { FleetingLiveData<TravelBo>() }

    fun getTravelFileById(id: String) = launch {
        // The loading flag is raised before the request starts. Within this class it is cleared
        // again only on the exception path in getTravelFile.
        withContext(Dispatchers.Main) { apiLoading.postValue(true) }
        apiDSL {
            onRequest { repository.getTravelFileById(id) }
            onResponse {
                // Gson turns untyped JSON objects into LinkedTreeMap, so the response is read as
                // nested maps: data["trailFiles"] is a list, and each entry is read for its "path"
                // string.
                val data = it.data as LinkedTreeMap<*, *>
                val listBo = data["trailFiles"]
                val result: MutableList<*> = listBo as MutableList<*>
                val arrayList = arrayListOf<String>()
                var lastPath = ""
                // Every path is collected in response order, and lastPath ends up holding the
                // final entry's path, which keys the credential request.
                result.forEach { bo->
                    lastPath = (bo as LinkedTreeMap<*,*>)["path"] as String
                    arrayList.add((bo as Map<*,*>)["path"] as String)
                }
                // 最后一个Path
                getTravelFile(lastPath, arrayList)
            }
        }
    }

    /**
     * 用最后一个Path请求OBS访问凭证，然后下载并合并所有轨迹文件
     */
    fun getTravelFile(url: String, paths: List<String>) = launch {
            apiDSL {
                // The credential request is keyed by StringUtils.extractDateFromUrlRegex applied
                // to the last path, converted with toString.
                onRequest { repository.getTravelFile(StringUtils.extractDateFromUrlRegex(url).toString()) }
                onResponse {
                    // The downloads and file I/O block, so getTravel runs on Dispatchers.IO. Only
                    // its result, or a hidden loading flag on failure, goes back through the main
                    // dispatcher.
                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            val travelBo =getTravel(it, paths = paths)
                            withContext(Dispatchers.Main) {
                                travel.postValue(travelBo)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            withContext(Dispatchers.Main) {
                                apiLoading.postValue(false) // 隐藏 ProgressBar
                            }
                        }
                    }

                }
            }
        }

    /**
     * The response map must carry "access", "secret" and "securitytoken" strings. If a key is
     * missing or holds another type, the cast throws here, before the try block is entered.
     */
    fun getTravel(it: Response<Any>, paths: List<String>): TravelBo? {
        val data = it.data as LinkedTreeMap<*, *>
        val access = data["access"] as String
        val secret = data["secret"] as String
        val securityToken = data["securitytoken"] as String
        val endPoint = "https://obs.cn-east-3.myhuaweicloud.com"
        val bucketName = "xdao-private"

        // 1. 收集所有反序列化后的对象，而不是直接拼接 JSON 字符串
        val travelBos = mutableListOf<TravelBo>()

        var obs: ObsClient? = null
        try {
            obs = ObsClient(access, secret, securityToken, endPoint)

            // 2. 遍历所有 URL，下载，解压，并收集
            for (oneUrl in paths) {
                // The cache file is named after the URL's last path segment, so two URLs whose
                // paths end in the same segment share one file in cacheDir.
                val targetFileName = getFileNameFromUrl(oneUrl)
                if (targetFileName == null) {
                    Timber.tag("GetObject").e("Invalid URL format for file name: $oneUrl")
                    continue // 跳过当前无效URL
                }

                val cacheDir = App.instance.cacheDir
                val localFile = File(cacheDir, targetFileName)

                var rawGzippedBytes: ByteArray? = null
                var decompressedBytes: ByteArray? = null

                // 尝试从本地读取
                if (localFile.exists()) {
                    Timber.tag("GetObject")
                        .i("File already exists locally: ${localFile.absolutePath}, reading from cache.")
                    try {
                        // The cache holds the raw GZIP bytes, so they are decompressed again on
                        // every read. Only an IOException is caught here; any other exception from
                        // reading or decompressing goes to the outer catch and makes the whole
                        // call return null.
                        rawGzippedBytes = localFile.readBytes()
                        decompressedBytes = StringUtils.decompressGzip(rawGzippedBytes)
                    } catch (e: IOException) {
                        Timber.tag("GetObject")
                            .e(e, "Error reading local file: ${localFile.absolutePath}")
                        // 读取错误，继续尝试从OBS下载
                    }
                }

                // 如果本地不存在或读取失败，从OBS下载
                if (decompressedBytes == null) {
                    Timber.tag("GetObject").i("File not found or read error, downloading from OBS: $oneUrl")
                    try {
                        // The object key is the URL path without its leading slash. If it can't be
                        // derived, this file is skipped and the loop goes on.
                        val remoteObjectKey =
                            StringUtils.getPathFromUrlWithoutLeadingSlash(oneUrl)
                                ?: run {
                                    Timber.tag("GetObject")
                                        .e("Failed to get OBS path from URL: $oneUrl")
                                    continue // 跳过当前文件
                                }

                        val obsObject = obs.getObject(bucketName, remoteObjectKey)
                        val inputStream = obsObject.objectContent

                        val byteArrayOutputStream = ByteArrayOutputStream()
                        var len: Int
                        val buffer = ByteArray(1024)
                        try {
                            // The stream is copied in 1024-byte chunks until read returns -1. The
                            // finally block closes the stream even when a read throws.
                            while (inputStream.read(buffer).also { len = it } != -1) {
                                byteArrayOutputStream.write(buffer, 0, len)
                            }
                        } finally {
                            inputStream.close()
                        }
                        rawGzippedBytes = byteArrayOutputStream.toByteArray() // 保存原始的GZIP字节数组
                        decompressedBytes = StringUtils.decompressGzip(rawGzippedBytes) // 解压

                        // 保存远程下载的文件到本地（缓存）
                        try {
                            // A failed cache write is only logged, because the decompressed bytes
                            // already in memory are still parsed.
                            FileOutputStream(localFile).use { fos ->
                                fos.write(rawGzippedBytes) // 缓存原始GZIP文件
                            }
                            Timber.tag("GetObject")
                                .i("File saved locally: ${localFile.absolutePath}")
                        } catch (e: IOException) {
                            Timber.tag("GetObject")
                                .e(e, "Error saving file locally: ${localFile.absolutePath}")
                            // 保存失败不影响后续，只记录错误
                        }

                    } catch (e: Exception) {
                        Timber.tag("GetObject")
                            .e(e, "Error downloading from OBS or decompressing for URL: $oneUrl")
                        // 如果下载或解压失败，跳过当前文件，继续处理下一个
                        continue
                    }
                }

                // 3. 解析解压后的JSON并收集对象
                if (decompressedBytes != null) { // 确保有解压后的内容可以解析
                    try {
                        // 将解压后的字节数组转换为字符串，然后反序列化为Bo对象
                        val jsonString = String(decompressedBytes, Charsets.UTF_8)
                        // Each decompressed file must be one JSON object matching TravelBo. Parts
                        // are appended in the same order as paths.
                        val travelBo = Gson().fromJson(jsonString, TravelBo::class.java)
                        travelBos.add(travelBo)
                    } catch (e: Exception) {
                        Timber.tag("GetObject")
                            .e(e, "Error parsing JSON to TravelBo for URL: $oneUrl")
                        // 如果JSON解析失败，跳过当前文件，继续处理下一个
                        continue
                    }
                }
            } // 结束对所有 oneUrl 的循环

        } catch (e: Exception) {
            // This catch is reached mainly when ObsClient construction fails or a non-IOException
            // escapes the cache read. In that case no partial result is returned.
            Timber.tag("GetObject")
                .e(
                    e,
                    "Error during OBS client initialization or overall processing."
                )
            // 捕获整体流程中的异常
            return null // 出现严重错误，返回 null
        } finally {
            try {
                // The client is closed on both the success path and the failure path. Only an
                // IOException from close is caught and logged.
                obs?.close()
            } catch (closeEx: IOException) {
                Timber.tag("GetObject").e(closeEx, "Error closing OBS client.")
            }
        }

        // 此时，travelBos 列表应该包含了所有成功获取并解析的 Bo 对象
        // 4. 合并所有收集到的 Bo 对象
        return mergeTravelBos(travelBos)
    }

    // 辅助函数，用于从 URL 中提取文件名
    fun getFileNameFromUrl(urlString: String): String? {
        // Examples: a path of "/a/b/c.gz" gives "c.gz". A path of "/a/b/" gives "b". A path of "/"
        // gives null, and so does a URL with an empty path. A malformed URL throws, and the catch
        // below turns that into null.
        return try {
            val url = URL(urlString)
            val path = url.path // 获取 URL 的路径部分

            // 确保路径不为空
            if (path.isEmpty()) {
                return null
            }

            // 查找最后一个 '/' 的位置
            val lastSlashIndex = path.lastIndexOf('/')

            // 如果找到了 '/' 并且它不是路径的最后一个字符，则截取其后的部分
            if (lastSlashIndex != -1 && lastSlashIndex < path.length - 1) {
                path.substring(lastSlashIndex + 1)
            } else {
                // 如果 '/' 是最后一个字符，或者路径中没有 '/'
                if (path.length > 1 && path.endsWith("/")) {
                    // 对于以斜杠结尾的路径，返回最后一个目录名
                    val tempPath = path.substring(0, path.length - 1)
                    // For "/a/b/", tempPath is "/a/b", the slash found is at index 2, and the
                    // result is substring(3, 4) = "b".
                    val secondLastSlashIndex = tempPath.lastIndexOf('/')
                    if (secondLastSlashIndex != -1) {
                        path.substring(secondLastSlashIndex + 1, path.length - 1)
                    } else {
                        path.substring(1, path.length - 1) // 去掉开头和结尾的字符
                    }
                } else if (path == "/") {
                    // 如果路径只是根目录斜杠，则认为没有文件名
                    null
                } else {
                    path.substring(1) // 去掉开头的字符
                }
            }
        } catch (e: Exception) {
            Timber.tag("URLParser").e(e, "Error extracting file name from URL: $urlString")
            null
        }
    }

    // 合并所有 Bo 对象：起止时间取首尾，累加点数和距离，轨迹点按时间排序
    fun mergeTravelBos(travelBoList: List<TravelBo>): TravelBo? {
        // An empty list, meaning every file was skipped, yields null, so nothing is posted to
        // travel.
        if (travelBoList.isEmpty()) {
            return null
        }

        // 初始化合并后的数据结构
        val gpsPointList = arrayListOf<GpsPointBo>()

        val firstTravel = travelBoList.first()
        val lastTravel = travelBoList.last()

        // start comes from the first part and end from the last part in list order, which follows
        // the order of paths and not the time order.
        val start = firstTravel.start
        val end = lastTravel.end

        var size = 0
        var distance = 0L

        // Example: parts with size 10 and 5 and distance 300 and 200 merge to size 15 and distance
        // 500, with all trail points concatenated.
        travelBoList.forEach {
            size += it.size
            distance += it.distance
            gpsPointList.addAll(it.trail)
        }

        // 对合并后的 trailList 按时间进行排序
        if (gpsPointList.size > 1) {
            // sortBy is stable, so points with equal dates keep their concatenation order.
            gpsPointList.sortBy { it.date }
        }

        return TravelBo(
            "1",
            firstTravel.travelCode,
            start,
            end,
            size,
            distance,
            gpsPointList // 包含合并并排序后的轨迹点
        )
    }
}
