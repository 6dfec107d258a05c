/*
 * Finds the user device whose alarmCode equals the current bike's mac and requests its state for
 * five named attributes.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.Response

/**
 * 设备状态接口 getDeviceState，按 alarmCode 取 vehicleUserId 并拉取 attrs
 */
suspend fun HomeViewModel.deviceStateRequest(): Response<Any?> {
    // If there is no match or the id is null, toString() sends the string "null".
    val deviceId = App.instance.userDevice
        ?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        ?.vehicleUserId.toString()
    val attrs = mutableListOf("gpsLocation", "batteryInfos", "connectStatus", "accOn", "lock")
    return repository.getDeviceState(deviceId, attrs)
}
