package com.velvomex.smartbike.net.model

/**
 * One trail point of a trip file.
 */
data class GpsPointBo(
    var lat: Double? = null,
    var lon: Double? = null,
    var speed: Float = 0f,
    var angle: Float = 0f,
    var date: Long? = null,
)
