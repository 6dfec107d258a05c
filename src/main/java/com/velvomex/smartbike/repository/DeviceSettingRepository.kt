/*
 * Adds device management calls to the base repository. Unbinding, leaving a shared family and
 * unbinding 4G each wrap one id in a single-entry map, while the control info lookup passes the
 * frame number directly.
 */
package com.velvomex.smartbike.repository

import java.util.HashMap

class DeviceSettingRepository : BaseRepository() {
    suspend fun unbindDevice(mac: String): com.velvomex.smartbike.net.model.Response<Any> {
        val map = HashMap<String, String>()
        // The mac argument is sent under the key alarmCode.
        map["alarmCode"] = mac
        return service.unbindDevice(map)
    }

    suspend fun quitFamily(vehicleUserId: String): com.velvomex.smartbike.net.model.Response<Any> {
        val map = HashMap<String, String>()
        map["vehicleUserId"] = vehicleUserId
        return service.quitShareFamily(map)
    }

    suspend fun getControlInfo(frameNo: String): com.velvomex.smartbike.net.model.Response<Any> {
        return service.getVehicleControInfo(frameNo)
    }

    suspend fun unbind4G(id: String): com.velvomex.smartbike.net.model.Response<Any> {
        val map = HashMap<String, String>()
        map["vehicleUserId"] = id
        return service.unbind4G(map)
    }
}
