/*
 * One day's ride totals and time span, where only dailyTotalDistance may be omitted.
 */
package com.velvomex.smartbike.net.model

data class DailyRecord(
    val id: String,
    val dayCode: String,
    val duration: Long,
    val distance: Long,
    val speed: Double,
    val mergeState: Int,
    val dailyTotalDistance: Long? = null,
    val  startDate:Long,
    val  endDate:Long
)
