/*
 * Decodes the enrollment progress frame 0x2905. Byte 3 is the biometric type, byte 4 an unsigned
 * position, bytes 5–6 a big-endian ID and byte 7 the status.
 */
package com.fenvavex.protocol.lock

import java.io.Serializable

/**
 * 生物数据录入上报
 */
data class BioEnrollReport(
    val type: UnlockType?,
    val pos: Int,
    val id: Int,
    val status: EnrollStatus?
) : Serializable {
    companion object {
        fun parse(data: ByteArray): BioEnrollReport? {
            if (data.size < 8) return null
            val cmdId = ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)
            if (cmdId != 0x2905) return null
            
            val type = UnlockType.fromValue(data[3])
            val pos = data[4].toInt() and 0xFF
            // Example: the bytes 0x01, 0x2C give id 300.
            val id = ((data[5].toInt() and 0xFF) shl 8) or (data[6].toInt() and 0xFF)
            val status = EnrollStatus.fromValue(data[7])
            
            return BioEnrollReport(type, pos, id, status)
        }
    }
}
