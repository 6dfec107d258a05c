package com.velvomex.smartbike.util

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Map coordinates: AMap gives GCJ-02, Baidu wants BD-09.
 */
object CoordConverter {
    private const val X_PI = Math.PI * 3000.0 / 180.0

    /**
     * Returns [lat, lng] in BD-09.
     */
    fun gcj02ToBd09(lat: Double, lng: Double): DoubleArray {
        val z = sqrt(lng * lng + lat * lat) + 0.00002 * sin(lat * X_PI)
        val theta = atan2(lat, lng) + 0.000003 * cos(lng * X_PI)
        return doubleArrayOf(z * sin(theta) + 0.006, z * cos(theta) + 0.0065)
    }
}
