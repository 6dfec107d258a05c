/*
 * Holds map-screen state for the selected bike as LiveData: GPS settings, last GPS location and
 * connection status, each posted from a repository call run through apiDSL. getGpsConfig and
 * getDeviceState fetch data and post it, while sendExec sends a device command and raises
 * isSendCommand, which a restartable ten-second job later lowers. The bike's device is found by
 * matching each stored user device's alarmCode against currentBikeInfo's mac.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.DeviceCommands.DeviceCommand
import com.velvomex.smartbike.repository.BaseRepository
import com.velvomex.smartbike.repository.GpsSettingRepository.GpsConfig
import com.velvomex.smartbike.repository.MapRepository
import com.velvomex.smartbike.viewmodel.HomeViewModel.DeviceStateHome
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MapViewModel : BaseViewModel<MapRepository>() {


    val gpsLocation = MutableLiveData<BaseRepository.GpsLocation>()

    val connectStatus = MutableLiveData<Boolean>()

    val gpsConfig = MutableLiveData<GpsConfig>()

    // State to track if a command has been sent
    var isSendCommand = false

    /**
     * Keeps the pending flag-reset timer so that a newer response can cancel it.
     */
    private var resetCommandJob: Job? = null

    fun getGpsConfig(deviceId: String, frameNo: String): Job = launch {
        apiDSL {
            onRequest {
                repository.getGpsConfig(deviceId)
            }

            onResponse {
                // An empty or "{}" payload falls back to a GpsConfig built from the given ids with
                // all three flags true, so observers still receive a value.
                if (it.data != null && it.data.toString().isNotEmpty() && it.data.toString() != "{}") {
                    // The map is serialized and parsed again to turn Gson's generic tree into a
                    // typed GpsConfig.
                    val config = Gson().fromJson(
                        Gson().toJson(it.data as LinkedTreeMap<*, *>),
                        GpsConfig::class.java
                    )
                    // The argument overrides any deviceId carried in the payload.
                    config.deviceId = deviceId
                    gpsConfig.postValue(config)


                }else{
                    gpsConfig.postValue(GpsConfig(deviceId,true,true,true,frameNo))
                }
            }
        }
    }


    fun getDeviceState() {
        apiDSL {
            onRequest {

               val vehicleUserId=   App.getInstance().userDevice?.firstOrNull{ it.alarmCode == currentBikeInfo?.mac}?.vehicleUserId

                repository.getDeviceState(vehicleUserId.toString(),
                    mutableListOf(
                        "gpsLocation",
                        "connectStatus",
                    )
                )
            }

            onResponse {
               it.data?.let {
                   val jsonString = Gson().toJson(it)
                   val type = object : TypeToken<DeviceStateHome>() {}.type
                   // Any parse failure is swallowed, which leaves both LiveData values unchanged.
                   try {
                       val deviceState = Gson().fromJson<DeviceStateHome>(jsonString, type)

                        gpsLocation.postValue(deviceState.gpsLocation)
                       // The status is compared as text, so a Boolean true or the string "true"
                       // both give true, and anything else, null included, gives false.
                       connectStatus.postValue(deviceState.connectStatus.toString() == "true")
                   }catch (_: Exception){}

               } ?: run {
                   println("Error: Data is null despite success code.")
               }
            }
        }
    }


    fun sendExec(deviceCommand: DeviceCommand): Job = launch {
        val device=  App.getInstance().userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        // A command is sent only when a matching device has a non-empty boxCode; otherwise the Job
        // ends without a request.
        if( device != null && device.boxCode.isNullOrEmpty()==false) {
            apiDSL {
                onRequest {

                    val device=  App.getInstance().userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
                        repository.sendExec(deviceCommand, device)

                }

                onResponse {
                    isSendCommand = true

                    // Reset the command flag after 10 seconds
                    resetCommandJob?.cancel()
                    // viewModelScope ties the timer to the ViewModel, so clearing the ViewModel
                    // cancels it.
                    resetCommandJob = viewModelScope.launch {
                        // Each response restarts the timer, so only the latest one clears the
                        // flag.
                        delay(10000)
                        isSendCommand = false
                    }

                }
            }
        }
    }


}
