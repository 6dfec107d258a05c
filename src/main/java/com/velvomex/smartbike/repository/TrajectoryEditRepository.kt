/*
 * Reads and edits a user's trips. It requests credentials for the trail files of one date, and
 * lists the months that have trips along with their paged records. It also deletes, merges or
 * splits trips on the backend. Each edit sends a small map body: the key ids for a list of trips,
 * or userTravelId for a single trip.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response

class TrajectoryEditRepository : BaseRepository() {

    /**
     * Same credentials request as the other trajectory repositories.
     */
    suspend fun getTravelFile(date: String) = service.getTravelFile(
        get = true, path = date, put = true
    )

    /**
     * 获取指定月份有行程的数据
     */
    suspend fun getMonthTravel(month: String, boxCode: String, id: String) =
        service.getMonTravel(month, boxCode, id)

    /**
     * 获取指定月份有行程的数据
     */
    suspend fun getMonthTravelRecord(month: String, boxCode: String, page: Int, count: Int, id: String) =
        service.getMonTravelRecord(month, boxCode, page, count, id)

    /**
     * 删除行程
     */
    suspend fun deleteTravel(list: List<String>): Response<Any> {
        // Delete and merge send the same body, with one ids entry holding every given id.
        return service.deleteTravel(hashMapOf<String?, List<String>?>().apply {
            put("ids", list)
        } as Map<String, List<String>>)
    }

    /**
     * 合并行程
     */
    suspend fun mergeTravel(list: List<String>): Response<Any> {
        return service.mergeTravel(hashMapOf<String?, List<String>?>().apply {
            put("ids", list)
        } as Map<String, List<String>>)
    }

    /**
     * 分割行程
     */
    suspend fun splitTravel(id: String): Response<Any> {
        return service.splitTravel(hashMapOf<String?, String?>().apply {
            put("userTravelId", id)
        } as Map<String, String>)
    }
}
