package com.velvomex.smartbike.repository

/**
 * The month queries pass boxCode and id straight through; the record query adds page and count.
 */
class TrajectoryRepository : BaseRepository() {

    /**
     * Credentials for the trail files of one date, as in the detail and edit repositories.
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
     * 获取配置信息
     */
    suspend fun getGpsConfig(deviceId: String) = service.getGpsConfig(deviceId)

    /**
     * 获取指定月份有行程的数据
     */
    suspend fun getMonthTravelRecord(month: String, boxCode: String, page: Int, count: Int, id: String) =
        service.getMonTravelRecord(month, boxCode, page, count, id)
}
