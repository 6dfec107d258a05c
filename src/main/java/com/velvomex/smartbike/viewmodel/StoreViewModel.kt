/*
 * Fetches stores near a coordinate, optionally narrowed by search text and service category, and
 * publishes them through stores. getNearBy returns the coroutine Job, so a caller can cancel a
 * search it no longer needs.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.repository.ServiceRepository
import com.velvomex.smartbike.repository.StoreRepository
import kotlinx.coroutines.Job

class StoreViewModel : BaseViewModel<StoreRepository>() {
    val stores = MutableLiveData<List<ServiceRepository.StoreInfo>>()
    fun getNearBy(
        latitude: Double,
        longitude: Double,
        search: String = "",
        serviceCategory: String = ""
    ): Job {
        return launch {
            apiDSL {
                onRequest {
                    repository.getNearBy(latitude, longitude, search, serviceCategory)
                }
                onResponse {
                    // Null or empty data posts an empty list rather than nothing, so observers
                    // replace any earlier results.
                    if (it.data != null && (it.data as ArrayList<*>).isNotEmpty()) {
                        val type = object : TypeToken<List<ServiceRepository.StoreInfo>>() {}.type
                        val storeList: List<ServiceRepository.StoreInfo> =
                            Gson().fromJson(Gson().toJson(it.data as ArrayList<*>), type)
                        // postValue can be called from any thread; observers receive the value on
                        // the main thread.
                        stores.postValue(storeList)
                    } else {
                        stores.postValue(ArrayList())
                    }
                }
            }
        }
    }
}
