/*
 * Loads a vehicle's monthly travel records page by page into LiveData, and sends merge, delete and
 * split requests for those records. refreshItems resets the paging state and bumps a generation
 * counter, then calls getTravelRecord. getTravelRecord requests the current page and, if the
 * response still matches that generation, appends the items, recomputes the per-day distance
 * totals and advances the page. All three edit calls report through the same success flag.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.DailyRecord
import com.velvomex.smartbike.repository.TrajectoryEditRepository
import kotlinx.coroutines.Job

class TrajectoryEditViewModel : BaseViewModel<TrajectoryEditRepository>() {
    private val _items = MutableLiveData<List<DailyRecord>>()
    val items: LiveData<List<DailyRecord>> = _items
    @JvmField
    internal var currentPage = 0
    internal val pageSize = 50
    internal var isLoading = false
    internal var isLastPage = false
    /**
     * Counts refreshes. A response whose captured generation differs from this value belongs to an
     * older refresh and is ignored.
     */
    private var requestGeneration = 0
    val success = MutableLiveData<Boolean>()

    fun refreshItems(month: String, boxId: String) {
        // 重置分页信息
        currentPage = 0
        isLastPage = false
        // Bumping the generation makes any request still in flight from before this refresh drop
        // its response instead of appending to the new list.
        requestGeneration++
        isLoading = false
        // Assigning .value (not postValue) applies immediately, so refreshItems must run on the
        // main thread before the new request reads the list.
        _items.value = ArrayList()  // 清空现有数据
        getTravelRecord(month, boxId)
    }

    // UI状态类
    sealed class UiState<out T> {
        object Idle : UiState<Nothing>()
        object Loading : UiState<Nothing>()
        data class Success<T>(val data: T) : UiState<T>()
        data class Error(val message: String) : UiState<Nothing>()
    }

    private val _loadingState = MutableLiveData<UiState<Unit>>()
    val loadingState: LiveData<UiState<Unit>> = _loadingState


    fun processDailyRecords(rawRecords: List<DailyRecord>): List<DailyRecord> {
        if (rawRecords.isEmpty()) return emptyList()

        // Grouping builds the totals only; the map below keeps the input order and length.
        val dailyGroups = rawRecords.groupBy { it.dayCode }
        val dailyDistances = dailyGroups.mapValues { (_, records) ->
            records.sumOf { it.distance }
        }

        // dailyTotalDistance sums only records within the list passed in: two records for one dayCode with
        // distances 3 and 4 both get 7.
        return rawRecords.map { record ->
            record.copy(dailyTotalDistance = dailyDistances[record.dayCode])
        }
    }

    fun getTravelRecord(month: String, boxId: String) {
        // 禁止重复触发
        if (isLoading || isLastPage) return

        isLoading = true
        val generation = requestGeneration
        _loadingState.postValue(UiState.Loading)
        launch {
            apiDSL {
                onRequest {
                    this@TrajectoryEditViewModel.repository.getMonthTravelRecord(
                        month,
                        boxId,
                        currentPage,
                        pageSize,
                        App.instance.getUserDevice()?.find { it.alarmCode == getCurrentBikeInfo()?.mac }?.vehicleUserId.toString()
                    )
                }
                onResponse {
                    // This returns before the try, so its finally block does not run for a stale
                    // response.
                    if (generation != requestGeneration) return@onResponse
                    try {
                        val data = (it.data as LinkedTreeMap<*, *>)
                        if (data["items"] != null) {
                            val type = object : TypeToken<List<DailyRecord>>() {}.type
                            val items =
                                Gson().fromJson<List<DailyRecord>>(
                                    Gson().toJson((it.data as LinkedTreeMap<*, *>)["items"] as ArrayList<*>),
                                    type
                                )
                            // 判断是否是最后一页
                            if (items.isEmpty()) {
                                isLastPage = true  // 标记为最后一页
                                _loadingState.postValue(UiState.Success(Unit))
                            } else {
                                val existingList = (_items.value ?: ArrayList()) as MutableList<DailyRecord>
                                existingList.addAll(items)
                                // Totals are recomputed over the whole accumulated list, so a day
                                // split across pages gets the same sum on both pages: 3 on page 0
                                // plus 4 on page 1 gives 7 for both.
                                val merged = processDailyRecords(existingList)
                                existingList.clear()
                                existingList.addAll(merged)
                                _items.postValue(existingList)
                                // The page advances only on a non-empty page: after page 0 returns
                                // items, the next call requests page 1.
                                currentPage++
                                _loadingState.postValue(UiState.Success(Unit))
                            }
                        } else {
                            isLastPage = true  // 标记为最后一页
                            _loadingState.postValue(UiState.Success(Unit))
                        }
                    } catch (e: Exception) {
                        // On failure currentPage and isLastPage are unchanged, so the next call
                        // requests the same page again.
                        _loadingState.postValue(UiState.Error("加载失败: ${e.message}"))
                    } finally {
                        isLoading = false
                    }
                }
            }
        }
    }

    /**
     * The merge, delete and split calls all post true to the same success LiveData, so an observer
     * cannot tell which one finished. The returned Job lets the caller wait for or cancel the
     * request.
     */
    fun mergeTravel(list: List<String>): Job {
        return launch {
            apiDSL {
                onRequest {
                    this@TrajectoryEditViewModel.repository.mergeTravel(list)
                }
                onResponse {
                    success.postValue(true)
                }
            }
        }
    }

    fun deleteTravel(list: List<String>): Job {
        return launch {
            apiDSL {
                onRequest {
                    this@TrajectoryEditViewModel.repository.deleteTravel(list)
                }
                onResponse {
                    success.postValue(true)
                }
            }
        }
    }

    fun splitTravel(id: String): Job {
        return launch {
            apiDSL {
                onRequest {
                    this@TrajectoryEditViewModel.repository.splitTravel(id)
                }
                onResponse {
                    success.postValue(true)
                }
            }
        }
    }
}
