/*
 * Checks CoordConverter.gcj02ToBd09 on a single point: the result must lie about 0.006 north and
 * 0.0065 east of the input, and the inverse formula in bd09ToGcj02 must bring it back to within
 * 1e-5 degrees.
 */
package com.velvomex.smartbike.util

import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Navigation hands AMap (GCJ-02) points to Baidu Maps as BD-09. */
class CoordConverterTest {

    // the published inverse (BD-09 -> GCJ-02)
    private fun bd09ToGcj02(lat: Double, lng: Double): DoubleArray {
        val xPi = Math.PI * 3000.0 / 180.0
        val x = lng - 0.0065
        val y = lat - 0.006
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * xPi)
        val theta = atan2(y, x) - 0.000003 * cos(x * xPi)
        // Returns latitude first: z·sin θ is latitude and z·cos θ is longitude.
        return doubleArrayOf(z * sin(theta), z * cos(theta))
    }

    @Test
    fun gcj02ToBd09ShiftsByBaiduOffsetAndInvertsBack() {
        val (lat, lng) = CoordConverter.gcj02ToBd09(31.230416, 121.473701)
        // A loose 0.001 tolerance, since the small sin and cos terms make the shift only close to
        // the plain offsets.
        assertEquals(31.230416 + 0.006, lat, 0.001)
        assertEquals(121.473701 + 0.0065, lng, 0.001)
        val back = bd09ToGcj02(lat, lng)
        assertEquals(31.230416, back[0], 1e-5)
        assertEquals(121.473701, back[1], 1e-5)
    }
}
