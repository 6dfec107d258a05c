/*
 * Claims a smart service for one vehicle user by sending its id.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response

class SmartServiceRepository : BaseRepository() {
    /**
     * 领取智享服务
     */
    suspend fun pickCombo(vehicleUserId: String): Response<Any> {
        // The body is a map with the single entry vehicleUserId.
        return service.pickCombo(hashMapOf<String?, String?>().apply {
            put("vehicleUserId", vehicleUserId)
        } as Map<String, String>)
    }
}
