package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.Response

private suspend fun HomeViewModel.getDeviceStateRequest(): Response<Any> {
    // Vehicle user id of the bound device matching the current bike's MAC; "null" when none matches
    val vehicleUserId = App.getInstance().userDevice
        ?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        ?.vehicleUserId
    // With no match the request still goes out, carrying the literal text as id.
    val vehicleId = vehicleUserId.toString()
    // mutableListOf builds a new list on every call, so callers never share it.
    val keys = mutableListOf("gpsLocation", "batteryInfos", "connectStatus", "accOn", "lock")
    return repository.getDeviceState(vehicleId, keys)
}
