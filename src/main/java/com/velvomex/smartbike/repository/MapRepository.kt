/*
 * Passes a device id to the service's GPS config call and returns its untyped Response.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response

class MapRepository : BaseRepository() {
    suspend fun getGpsConfig(deviceId:String) : Response<Any> {
        return service.getGpsConfig(deviceId)
    }
}
