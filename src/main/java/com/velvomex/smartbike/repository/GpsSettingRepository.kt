/*
 * Passes GPS calls for a vehicle straight to the inherited service as suspend calls: unbinding the
 * 4G link, and reading and writing the GPS config.
 */
package com.velvomex.smartbike.repository

import java.util.HashMap

class GpsSettingRepository: BaseRepository() {

    /**
     * The id is sent as a one-entry map keyed vehicleUserId.
     */
    suspend fun unbind4G(id: String) = service.unbind4G(HashMap<String, String>().apply {
        put("vehicleUserId", id)
    })

    suspend fun getGpsConfig(deviceId: String) =
        service.getGpsConfig(deviceId = deviceId)

    suspend fun setGpsConfig(config: GpsConfig) =
        service.setGpsConfig(config)

    /**
     * gps配置
     * @property deviceId 设备id
     * @property frameNo 设备箱号
     */
    data class GpsConfig(
        var deviceId: String,
        var locationEnabled: Boolean,
        var alarmLocationEnabled: Boolean,
        var trajectoryEnabled: Boolean,
        var frameNo: String
    )
}
