/*
 * Loads a bike's GPS settings, monthly travel statistics, one day's travel file and a paged list
 * of daily trip records, and exposes each result as live data for the UI. Each public loader goes
 * through apiDSL: onRequest calls TrajectoryRepository, and onResponse turns the response's
 * LinkedTreeMap into typed objects by sending it through Gson twice. The travel file is fetched on
 * the IO dispatcher with credentials from the response, then gunzipped. Paging state (currentPage,
 * isLoading, isLastPage, requestGeneration) is shared by refreshItems and getTravelRecord, so a
 * refresh resets it before the first page is requested.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.obs.services.ObsClient
import com.obs.services.model.ObsObject
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.DailyRecord
import com.velvomex.smartbike.net.model.MonthTravelBo
import com.velvomex.smartbike.net.model.Response
import com.velvomex.smartbike.repository.GpsSettingRepository
import com.velvomex.smartbike.repository.TrajectoryRepository
import com.velvomex.smartbike.util.FleetingLiveData
import com.velvomex.smartbike.util.StringUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class TrajectoryViewModel : BaseViewModel<TrajectoryRepository>() {

    /**
     * Receives the decompressed travel text posted by getTravelFile; nothing is posted when the
     * download fails.
     */
    val travel by lazy { FleetingLiveData<String>() }

    val monthTravel by lazy { FleetingLiveData<MonthTravelBo>() }


    val gpsConfig = MutableLiveData<GpsSettingRepository.GpsConfig>()

    /**
     * currentPage is the index of the next page to request and starts at 0; it advances only after
     * a non-empty page arrives.
     */
    internal var currentPage = 0
    internal val pageSize = 50
    internal var isLoading = false
    internal var isLastPage = false
    /**
     * refreshItems increments this value, and getTravelRecord drops any response whose captured
     * value no longer matches, so late pages from an earlier refresh are ignored.
     */
    private var requestGeneration = 0

    //刷新数据
    private val _items = MutableLiveData<MutableList<DailyRecord>>()
    /**
     * The same list instance is changed in place and posted again as each page arrives.
     */
    val items: LiveData<MutableList<DailyRecord>> = _items

    /**
     * getTravelRecord posts Loading before each request, then Success(Unit) or Error with a
     * message.
     */
    sealed class UiState<out T> {
        object Idle : UiState<Nothing>()
        object Loading : UiState<Nothing>()
        data class Success<T>(val data: T) : UiState<T>()
        data class Error(val message: String) : UiState<Nothing>()
    }

    private val _loadingState = MutableLiveData<UiState<Unit>>()
    val loadingState: LiveData<UiState<Unit>> = _loadingState


    /**
     * Posts the parsed config, or, when the payload is null, blank or an empty JSON object, a
     * default config that stores frameNo and sets all three flags to true.
     */
    fun getGpsConfig(deviceId: String,frameNo:String) = launch {
        apiDSL<Any> {
            onRequest {
                repository.getGpsConfig(deviceId)
            }

            onResponse {
                // An empty JSON object parsed by Gson becomes an empty LinkedTreeMap, whose
                // toString is "{}", so this check treats it the same as no data.
                if(it.data != null && it.data.toString().length > 0 && it.data.toString() != "{}"){
                    val gpsConfig = Gson().fromJson(
                        Gson().toJson(it.data as LinkedTreeMap<*, *>),
                        GpsSettingRepository.GpsConfig::class.java
                    )
                    // The deviceId argument always overwrites any deviceId in the payload.
                    gpsConfig.deviceId = deviceId
                    this@TrajectoryViewModel.gpsConfig.postValue(gpsConfig)
                }else{
                    this@TrajectoryViewModel.gpsConfig.postValue(GpsSettingRepository.GpsConfig(deviceId,true,true,true,frameNo))
                }

            }
        }
    }

    /**
     * apiLoading is set before the request and cleared on both the success and failure paths of
     * the download.
     */
    fun getTravelFile(date: String) = launch {
        apiLoading.postValue(true)
        apiDSL<Any> {
            onRequest {
                repository.getTravelFile(date)
            }
            onResponse {

                // getTravel blocks on network and stream reads, so it runs on IO and only the
                // posts switch back to Main.
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        val data = getTravel(it)
                        withContext(Dispatchers.Main) {
                            travel.postValue(data)
                            apiLoading.postValue(false)
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            apiLoading.postValue(false)
                        }
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    fun getTravel(it: Response<Any>): String {

        val data = it.data as LinkedTreeMap<*, *>
        val ak = data["access"] as String
        val sk = data["secret"] as String
        val token = data["securitytoken"] as String
        val endPoint = "https://obs.cn-east-3.myhuaweicloud.com"

        // 创建ObsClient实例
        val obsClient = ObsClient(ak, sk, token, endPoint)
        try {
            val bucketName = "example-bucket"
            val objectKey = "travel/2025-04-07/bede4f1c-4ab8-4498-a60a-1c01f9ee2bf6.travel"
            // 下载对象的结果展示
            val result: ObsObject = obsClient.getObject(bucketName, objectKey)
            Timber.tag("GetObject").i("Object content:")

            // 读取对象内容
            val input: InputStream = result.getObjectContent()
            try {
                val buffer = ByteArray(1024) // 缓冲区大小
                var bytesRead: Int
                val outputStream = ByteArrayOutputStream()

                // The also block stores the count from each read, and the loop stops when read
                // returns -1 at end of stream.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                Timber.tag("GetObject").i(outputStream.toByteArray().toString(Charsets.UTF_8))

                val byte = StringUtils.decompressGzip(outputStream.toByteArray())
                // If decompressGzip returns null, the !! throws, and the exception reaches the
                // catch in getTravelFile.
                Timber.tag("GetObject").i("解压后" + byte!!.toString(Charsets.UTF_8))

                outputStream.close()
                return byte.toString(Charsets.UTF_8)
            } finally {
                // 关闭输入流，以确保资源被释放
                input.close()
            }
        } finally {
            // The inner finally closes the input stream before this one closes the client,
            // including when an exception is thrown.
            obsClient.close()
        }
    }


    //月统计
    fun getMonthTravel(month: String, boxId: String) = launch {
        apiDSL<Any> {
            onRequest {

                // If no device matches the current bike, vehicleUserId is null and is sent as the string
                // "null".
                val devices = App.instance.userDevice
                val device = devices?.find {
                    it.alarmCode == currentBikeInfo?.mac
                }
                val vehicleUserId = device?.vehicleUserId

                repository.getMonthTravel(
                    month, boxId,
                    vehicleUserId.toString()
                )
            }

            onResponse {
                // The whole data map is converted to MonthTravelBo, and the result is posted as a
                // single value.
                monthTravel.postValue(
                    Gson().fromJson(
                        Gson().toJson(it.data as LinkedTreeMap<*, *>),
                        MonthTravelBo::class.java
                    )
                )

            }
        }


    }


    /**
     * Runs on the main thread because it calls setValue. Clearing isLoading here lets the new
     * first page start even while a request from before the refresh is still pending.
     */
    fun refreshItems(month: String, boxId: String) {
        currentPage = 0
        isLastPage = false
        requestGeneration++
        isLoading = false
        val newData = arrayListOf<DailyRecord>()
        _items.value = newData

        getTravelRecord(month, boxId)
    }

    /**
     * Keeps input order and returns copies. For example, records for day A with distances 2 and 3
     * and one for day B with 4 come back with dailyTotalDistance 5, 5 and 4.
     */
    fun processDailyRecords(rawRecords: List<DailyRecord>): List<DailyRecord> {
        // Each record's day has a key in groupSummary because the map is built from this same
        // list, so the lookup in copy always finds a sum.
        if (rawRecords.isEmpty()) return emptyList()

        // 1. 按dayCode分组，并计算每组的distance总和
        val groupSummary = rawRecords.groupBy { it.dayCode }.mapValues { entry ->
            entry.value.sumOf { it.distance }
        }

        // 2. 将每组的distance总和添加到原列表的每个元素中
        return rawRecords.map { record ->
            record.copy(
                dailyTotalDistance = groupSummary[record.dayCode]
            )
        }
    }

    //分页 行程
    fun getTravelRecord(month: String, boxId: String) {
        // Only one page request runs at a time, and no request is made once the end has been
        // reached.
        if (isLoading || isLastPage) return
        isLoading = true
        // Captured now so onResponse can tell whether a refresh happened while this request was
        // pending.
        val generation = requestGeneration

        _loadingState.postValue(UiState.Loading)

        launch {
            apiDSL<Any> {
                onRequest {
                    val devices = App.instance.userDevice
                    val device = devices?.find {
                        it.alarmCode == currentBikeInfo?.mac
                    }
                    val vehicleUserId = device?.vehicleUserId
                    repository.getMonthTravelRecord(
                        month, boxId, currentPage, pageSize,
                        vehicleUserId.toString()
                    )
                }

                onResponse {
                    // A stale response returns before the try, so its finally does not run;
                    // refreshItems has already reset isLoading.
                    if (generation != requestGeneration) return@onResponse
                    try {
                        val data = it.data as LinkedTreeMap<*, *>
                        // A response with no items key is treated as the end of the list.
                        if(data["items"] != null){
                            val type = object : TypeToken<List<DailyRecord>>() {}.type
                            val newItems: List<DailyRecord> = Gson().fromJson(
                                Gson().toJson((it.data as LinkedTreeMap<*, *>)["items"] as ArrayList<*>),
                                type
                            )

                            // 判断是否已到最后一页
                            if (newItems.isEmpty() ) {
                                // An empty page marks the end without advancing currentPage.
                                isLastPage = true
                                _loadingState.postValue(UiState.Success(Unit))
                            } else {
                                // 更新数据
                                val currentList = _items.value ?: mutableListOf()
                                // Day totals are computed again over every page loaded so far, so a
                                // day whose records span two pages carries one total.
                                currentList.addAll(newItems)
                                // For example, day A with 2 on page 0 and 3 on page 1 becomes two
                                // records that each carry 5.
                                val merged = processDailyRecords(currentList)
                                currentList.clear()
                                currentList.addAll(merged)
                                _items.postValue(currentList)
                                // Advancing after the merge means the next call asks for the
                                // following page index.
                                currentPage++
                                _loadingState.postValue(UiState.Success(Unit))
                            }
                        }else{
                            isLastPage = true
                            _loadingState.postValue(UiState.Success(Unit))
                        }
                    } catch (e: Exception) {
                        // A failure leaves isLastPage and currentPage unchanged, so a later call
                        // retries the same page.
                        _loadingState.postValue(UiState.Error("加载失败: ${e.message}"))
                    } finally {
                        // Cleared on success and failure alike, so the next getTravelRecord call
                        // can proceed.
                        isLoading = false
                    }
                }
            }
        }
    }

}
