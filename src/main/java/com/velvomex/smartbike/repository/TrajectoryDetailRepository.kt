package com.velvomex.smartbike.repository

/**
 * getTravelFile asks for read and write credentials to the trail files of one date.
 */
class TrajectoryDetailRepository : BaseRepository() {
    /**
     * 获取当前行驶的轨迹数据
     */
    suspend fun getTravelFile(date: String) = service.getTravelFile(
        get = true, path = date, put = true
    )

    /**
     * 获取历史行驶的轨迹数据
     */
    suspend fun getTravelFileById(id: String) = service.getTravelFileById(id)
}
