/*
 * Wraps two backend calls for the service screens, a fixed set of common questions and the stores
 * nearest a point, and declares the shapes their data takes.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response
import java.io.Serializable

class ServiceRepository : BaseRepository() {

    /**
     * The fixed arguments 5 and 0 mean each call requests the same set of questions.
     */
    suspend fun getQuestions() = service.getQuestions(5, 0)//常见问题
    suspend fun getNearBy(latitude: Double, longitude: Double): Response<Any> {
        // The service takes longitude first, so the order is swapped here: a call with (31.2,
        // 121.5) goes out as (121.5, 31.2).
        return service.nearestStores(longitude, latitude)
    }

    data class Question(
        val id: String?,
        val businessCode: String?,
        val title: String?,
        val content: String?,
        val imageUrl: String?,
        val createDate: Long?,
        val operatorName: String?,
        val vehicleModelCode: String?,
        val state: Int?,
        val universal: Boolean?,
        val brand: String?,
        val type: Int?,
        val cover: String?
    )

    data class StoreInfo(
        val id: String,
        val name: String,
        val city: String,
        val cityCode: String,
        val address: String,
        val contacts: String,
        val phone: String,
        val longitude: Double,
        val remark: String,
        val latitude: Double,
        val openingTimeStart: Int,
        val openingTimeEnd: Int,
        val distance: Double,
        val images: List<String>?,
        val serviceCategory: List<String>?

    ) : Serializable
}
