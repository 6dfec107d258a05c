/*
 * Loads and saves a device's GPS settings and unbinds the current bike's 4G box, publishing
 * results through LiveData. Each public method launches a coroutine that runs apiDSL: the
 * repository call in onRequest, then the result handling in onResponse. gpsConfig receives the
 * loaded settings and success receives true after an unbind.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.repository.GpsSettingRepository

class GpsSettingViewModel : BaseViewModel<GpsSettingRepository>() {

    var success = MutableLiveData<Boolean>()

    val gpsConfig = MutableLiveData<GpsSettingRepository.GpsConfig>()

    fun getGpsConfig(deviceId: String, frameNo: String) = launch {
        apiDSL<Any> {
            onRequest {
                repository.getGpsConfig(deviceId)
            }
            onResponse {
                // A null, empty or "{}" payload yields a default config with all three flags true
                // and the caller's ids.
                if (it.data == null || it.data.toString().isEmpty() || it.data.toString() == "{}") {
                    gpsConfig.postValue(GpsSettingRepository.GpsConfig(deviceId, true, true, true, frameNo))

                } else {
                    // Gson returns the untyped payload as a LinkedTreeMap, so it is serialized
                    // back to JSON and parsed as GpsConfig.
                    val config = Gson().fromJson(
                        Gson().toJson(it.data as LinkedTreeMap<*, *>),
                        GpsSettingRepository.GpsConfig::class.java
                    )
                    // The ids always come from the arguments, replacing any values in the payload.
                    config.deviceId = deviceId
                    config.frameNo = frameNo
                    gpsConfig.postValue(config)

                }
            }
        }
    }

    fun setGpsConfig(config: GpsSettingRepository.GpsConfig) = launch {
        apiDSL<Any> {
            onRequest {
                repository.setGpsConfig(config)
            }
            onResponse {

            }
        }
    }

    fun unbind4g() = launch {
        apiDSL<Any> {
            onRequest {
                // Finds the user device whose alarmCode equals the current bike's mac.
                repository.unbind4G(
                    App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }?.vehicleUserId.toString()
                )
            }
            onResponse {
                // Every device is kept in order, and only the entries matching the current bike's
                // mac get an empty boxCode.
                val list = arrayListOf<BindBo>()
                App.instance.userDevice?.forEach {
                    if (it.alarmCode == currentBikeInfo?.mac) {
                        it.boxCode = ""
                        list.add(it)
                    } else {
                        list.add(it)
                    }
                }
                App.instance.userDevice = list
                success.postValue(true)
            }
        }
    }
}
