/*
 * Loads the user's experience-detail list from LevelRepository page by page, appending each page
 * to items and reporting progress through loadingState. refreshItems resets paging and the list,
 * then calls getLevelDetail, the single fetch path. A generation counter drops responses that were
 * requested before a refresh.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.repository.LevelRepository

class LevelViewModel : BaseViewModel<LevelRepository>() {

    private val _loadingState = MutableLiveData<UiState<Unit>>()
    val loadingState: LiveData<UiState<Unit>> = _loadingState

    // 经验明细列表数据
    private val _items = MutableLiveData<List<LevelRepository.UserExperienceBill>>()
    val items: LiveData<List<LevelRepository.UserExperienceBill>> = _items

    // 分页相关
    internal var currentPage = 0
    internal var isLoading = false
    internal var isLastPage = false
    internal val pageSize = 20
    /**
     * Incremented on each refresh, so a response with a different captured value is ignored.
     */
    private var requestGeneration = 0

    //刷新列表
    fun refreshItems(){
        currentPage = 0
        isLastPage = false
        requestGeneration++
        isLoading = false
        _items.value = ArrayList()
        getLevelDetail()
    }

    fun getLevelDetail() {
        // Skips the fetch while a request is pending or after an empty page.
        if (isLoading || isLastPage) return

        isLoading = true
        // Captured now so the response can tell whether a refresh happened in the meantime.
        val generation = requestGeneration
        _loadingState.postValue(UiState.Loading)
        launch {
            apiDSL<Any> {
                onRequest {
                    repository.getExperienceDetail(currentPage, pageSize)
                }
                onResponse { response ->
                    if (generation != requestGeneration) return@onResponse
                    try {
                        val rawData = response.data as LinkedTreeMap<*, *>
                        if (rawData["items"] != null) {
                                // 通过 Gson 将原始 items 转换为实体列表
                                val type = object : TypeToken<List<LevelRepository.UserExperienceBill>>() {}.type
                                val itemsList: List<LevelRepository.UserExperienceBill> =
                                    Gson().fromJson(Gson().toJson((response.data as LinkedTreeMap<*, *>)["items"] as ArrayList<*>), type)
                                // An empty page marks the end of the data.
                                if (itemsList.isEmpty()) {
                                    isLastPage = true
                                    _loadingState.postValue(UiState.Success(Unit))
                                } else {
                                    val currentItems = (_items.value ?: ArrayList()) as MutableList<LevelRepository.UserExperienceBill>
                                    currentItems.addAll(itemsList)
                                    _items.postValue(currentItems)
                                    // Advanced only after a non-empty page, so a failed request
                                    // retries the same page.
                                    currentPage++
                                    _loadingState.postValue(UiState.Success(Unit))
                                }
                        } else {
                            // A response without items also counts as the end.
                            isLastPage = true
                            _loadingState.postValue(UiState.Success(Unit))
                        }
                    } catch (e: Exception) {
                        _loadingState.postValue(UiState.Error("加载失败: ${e.message}"))
                    }finally {
                        // Cleared whether parsing succeeds or throws.
                        isLoading = false
                    }
                }
            }
        }
    }

    /**
     * Loading is posted when a fetch starts, and Success or Error once its response is handled.
     */
    sealed class UiState<out T> {
        object Idle : UiState<Nothing>()
        object Loading : UiState<Nothing>()
        data class Success<T>(val data: T) : UiState<T>()
        data class Error(val message: String) : UiState<Nothing>()
    }
}
