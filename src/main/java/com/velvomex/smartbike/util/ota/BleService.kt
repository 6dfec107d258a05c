/*
 * Transport that FotaUploader drives: control commands returning replies, unacknowledged data
 * writes, reads, and maximum segment length.
 */
package com.velvomex.smartbike.util.ota

interface BleService {
    val segDataLengthMax: Int
    suspend fun writeControlCommand(command: ByteArray): ByteArray
    suspend fun writeDataWithoutResponse(data: ByteArray, isRead: Boolean? = false)
    suspend fun readData(): ByteArray
}
