/*
 * Searches the nearest stores by text, optionally narrowed by service category.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response

class StoreRepository : BaseRepository() {

    suspend fun getNearBy(latitude: Double, longitude: Double, search: String, serviceCategory: String = "",): Response<Any> {
        // Longitude goes first, unlike this method's parameters.
        return service.nearestStores(longitude, latitude,search,serviceCategory)
    }
}
