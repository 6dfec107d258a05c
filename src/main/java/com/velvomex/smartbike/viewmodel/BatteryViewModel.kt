/*
 * Requests the battery and connection state of the currently selected bike and publishes it
 * through deviceStateData, re-parsed from the response data.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.App
import com.velvomex.smartbike.repository.BaseRepository
import com.velvomex.smartbike.repository.BatteryRepository

class BatteryViewModel: BaseViewModel<BatteryRepository>() {
    val batteryInfo = MutableLiveData<List<BaseRepository.BatteryInfo>?>()
    val deviceStateData = MutableLiveData<HomeViewModel.DeviceStateHome>()

    fun getDeviceState() = apiDSL {
        onRequest {
            // The selected bike is found by matching each bound device's alarmCode against the
            // current bike's mac, and the match supplies the vehicleUserId sent in the request.
            val bo =
                App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
            // Only the batteryInfos and connectStatus state fields are requested.
            repository.getDeviceState(bo?.vehicleUserId.toString(),
                mutableListOf("batteryInfos", "connectStatus")
            )
        }
        onResponse {
            // 1. 从 Response 取出 data 字段（对象）
            val dataObj = it.data // 直接取 data

// 2. 将 data 转成 JSON 字符串
            if (dataObj != null) {
                val dataJson = Gson().toJson(dataObj)

// 3. 解析为 DeviceStateHome
                val type = object : TypeToken<HomeViewModel.DeviceStateHome>() {}.type
                // A payload that does not fit DeviceStateHome is dropped silently, and
                // deviceStateData keeps its last value.
                try {
                    val deviceState: HomeViewModel.DeviceStateHome = Gson().fromJson(dataJson, type)
                    deviceStateData.postValue(deviceState)
                } catch (e: Exception) {
                }
            } else {
                // data 为 null
                println("Error: Data is null despite success code.")
            }
        }
    }
}
