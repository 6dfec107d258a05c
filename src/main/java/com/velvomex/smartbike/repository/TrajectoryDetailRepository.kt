package com.velvomex.smartbike.repository

/**
 * getTravelFile always asks for ended travels with mileage; only the date varies.
 */
class TrajectoryDetailRepository : BaseRepository() {
    /**
     * 获取当前行驶的轨迹数据
     */
    suspend fun getTravelFile(date: String) = service.getTravelFile(
        isTravelEnd = true, travelDate = date, getMileage = true
    )

    /**
     * 获取历史行驶的轨迹数据
     */
    suspend fun getTravelFileById(id: String) = service.getTravelFileById(id)
}
