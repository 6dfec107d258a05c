/*
 * Decodes the locator in-place report frame. The first two bytes must carry command 0x3201 in
 * big-endian order, and byte 3 holds the status. Three zero-padded ASCII fields follow at fixed
 * offsets and end exactly at byte 74. Byte 2 is never read.
 */
package com.fenvavex.protocol.locator

import java.io.Serializable
import java.nio.charset.StandardCharsets

/**
 * 可寻找设备在位状态上报
 */
data class LocatorInfoReport(
    val status: LocatorStatus?,
    val deviceId: String,
    val softwareVersion: String,
    val hardwareVersion: String
) : Serializable {
    companion object {
        fun parse(data: ByteArray): LocatorInfoReport? {
            // The fields need 4 + 30 + 20 + 20 = 74 bytes, so any shorter frame is rejected; any
            // bytes past 74 are ignored.
            if (data.size < 74) return null
            val cmdId = ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)
            if (cmdId != 0x32_01) return null
            
            // An unknown status byte gives a null status instead of failing the whole parse.
            val status = LocatorStatus.fromValue(data[3])
            // DEVICE_ID: 30 bytes, padding with 0
            val deviceId = parseFixedString(data, 4, 30)
            // SOFTWARE_VER: 20 bytes, padding with 0
            val softwareVersion = parseFixedString(data, 34, 20)
            // HARDWARE_VER: 20 bytes, padding with 0
            val hardwareVersion = parseFixedString(data, 54, 20)
            
            return LocatorInfoReport(
                status = status,
                deviceId = deviceId,
                softwareVersion = softwareVersion,
                hardwareVersion = hardwareVersion
            )
        }

        private fun parseFixedString(data: ByteArray, start: Int, length: Int): String {
            // Any exception while copying or decoding yields an empty string, so one bad field
            // does not abort the report.
            return try {
                val bytes = data.copyOfRange(start, start + length)
                // Find the first null byte
                val nullIndex = bytes.indexOfFirst { it == 0.toByte() }
                // Example: the bytes 'V','1',0,0 give "V1"; a field with no zero byte is kept
                // whole.
                val actualBytes = if (nullIndex == -1) bytes else bytes.copyOfRange(0, nullIndex)
                String(actualBytes, StandardCharsets.US_ASCII).trim()
            } catch (e: Exception) {
                ""
            }
        }
    }
}
