/*
 * Groups non-null monthly totals with a list of DailyStatistic entries.
 */
package com.velvomex.smartbike.net.model

data class MonthTravelBo(
        val duration: Long,
        val distance: Long,
        val speed: Double,
        val times: Int,
        val dailyStatistics: List<DailyStatistic>
)
