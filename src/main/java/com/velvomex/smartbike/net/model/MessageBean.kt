/*
 * Holds one message payload as sixteen nullable String fields, so any value may be absent and
 * numeric-looking readings arrive as text.
 */
package com.velvomex.smartbike.net.model

/**
 * Callers must null-check each field and parse values such as latitude or speed themselves before
 * any arithmetic.
 */
data class MessageBean(
        val accOn: String?,
        val ambientTemp: String?,
        val angle: String?,
        val batteryInfos: String?,
        val createDate: String?,
        val deviceId: String?,
        val discharge: String?,
        val gpsStatus: String?,
        val latitude: String?,
        val lock: String?,
        val longitude: String?,
        val signal: String?,
        val speed: String?,
        val travel: String?,
        val uuid: String?,
        val vehicleUserId: String?
)
