/*
 * Thin suspend wrappers that pass OTA, firmware and device-info requests straight to the inherited
 * service and return its Response unchanged; no state is kept between calls.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.FileInfo
import com.velvomex.smartbike.net.model.Response
import com.velvomex.smartbike.net.model.VehicleUpgradeInfo

class UpdateRepository : BaseRepository() {
    /**
     * Forwards the current Bluetooth version, model id, box code (empty when
     * absent) and MAC to service.checkOta.
     */
    suspend fun checkOta(
        deviceBluetoothNowVersion: String,
        vehicleModelId: String,
        boxCode: String? = null,
        mac: String
    ): Response<Any> {
        return service.checkOta(deviceBluetoothNowVersion, vehicleModelId, boxCode.orEmpty(), mac)
    }

    /**
     * 获取固件更新信息
     */
    suspend fun checkBBOta(
        hexadecimalCheckCode: String,
        mac: String
    ): Response<Any> {
        return service.getBBOta(hexadecimalCheckCode, mac)
    }

    suspend fun update4g(file: FileInfo, vehicleUserId: String, boxCode: String): Response<Any> {
        // The one file is wrapped in a one-element mutable list beside the box code and vehicle
        // user id, with empty strings filling the other two constructor slots.
        return service.ota4g(VehicleUpgradeInfo(boxCode, vehicleUserId, "", "", mutableListOf(file)))
    }

    suspend fun getDeviceInfo(boxCode: String): Response<Any> {
        return service.getDeviceInfo(boxCode)
    }
}
