/*
 * Binds a 4G box device to a vehicle user by sending both identifiers together in one request.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response

class AddGpsRepository : BaseRepository() {

    suspend fun bind4G(id: String, code: String): Response<Any?> {
        return service.bind4G(mapOf<String, String>().toMutableMap().apply {
            put("vehicleUserId", id)
            put("boxDeviceSn", code)
        })
    }
}
