/*
 * Pairs a date string with a whole-number distance for one day.
 */
package com.velvomex.smartbike.net.model

import androidx.annotation.Keep

@Keep
data class DailyStatistic(
        val date: String,
        val distance: Int,
) {
}
