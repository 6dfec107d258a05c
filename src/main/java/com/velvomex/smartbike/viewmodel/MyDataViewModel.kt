/*
 * Loads travel statistics for the selected bike and publishes them through LiveData. The untyped
 * response is converted with Gson into TravelData.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.App
import com.velvomex.smartbike.repository.BaseRepository
import com.velvomex.smartbike.repository.MyDataRepository
import kotlinx.coroutines.Job

class MyDataViewModel: BaseViewModel<MyDataRepository>() {

    val travelData = MutableLiveData<BaseRepository.TravelData>()

    fun getTravelData(): Job = launch {
        apiDSL<Any> {
            onRequest {
                // Uses the first user device whose alarmCode equals the current bike's mac. With
                // no match, the id becomes the string "null".
                repository.getTravelData(App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }?.vehicleUserId.toString())
            }
            onResponse {
                it.data?.let {
                    // Serialising the Any payload back to JSON lets the TypeToken read it again as
                    // TravelData.
                    val jsonRsp = Gson().toJson(it)
                    val type1 = object : TypeToken<BaseRepository.TravelData>() {}.type
                    try {
                        travelData.postValue(Gson().fromJson(jsonRsp, type1))
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

}
