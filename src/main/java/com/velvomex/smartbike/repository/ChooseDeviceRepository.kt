/*
 * Adds a device rename call on top of the inherited base calls, sending the vehicle user id and
 * new name as a map.
 */
package com.velvomex.smartbike.repository

import java.util.HashMap

class ChooseDeviceRepository : BaseRepository() {

    suspend fun changeDeviceName(
        vehicleUserId: String,
        name: String
    ): com.velvomex.smartbike.net.model.Response<Any> {
        val map = HashMap<String, String>()
        map["vehicleUserId"] = vehicleUserId
        map["deviceName"] = name
        return service.editDeviceName(map)
    }
}
