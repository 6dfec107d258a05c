/*
 * Adds two lookups to the base calls: device info keyed by box code and SIM card info keyed by
 * frame number.
 */
package com.velvomex.smartbike.repository

class DeviceInfoRepository : BaseRepository() {

    suspend fun getDeviceInfo(boxCode: String): com.velvomex.smartbike.net.model.Response<Any> {
        return service.getDeviceInfo(boxCode)
    }

    suspend fun getSimCardInfo(frameNo: String): com.velvomex.smartbike.net.model.Response<Any> {
        return service.getSimCardInfo(frameNo)
    }
}
