/*
 * Decodes a 0x27A3 reply to an uploaded page. The package id and page index are big-endian 16-bit
 * values at bytes 3 to 6, and the result code is at byte 7. Byte 2 is not read.
 */
package com.fenvavex.protocol.voice

import java.io.Serializable

data class VoiceWriteResponse(
    val packageId: Int,
    val pageIndex: Int,
    val result: WriteResult
) : Serializable {
    enum class WriteResult(val code: Int) {
        SUCCESS(0x01),
        ALL_FINISHED(0x02),
        PAGE_FAILED(0xA1),
        FILE_FAILED(0xA2);

        companion object {
            fun fromCode(code: Int): WriteResult? = values().find { it.code == code }
        }
    }

    companion object {
        fun parse(data: ByteArray): VoiceWriteResponse? {
            if (data.size < 8) return null

            val cmd = ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)
            if (cmd != 0x27A3) return null

            val packageId = ((data[3].toInt() and 0xFF) shl 8) or (data[4].toInt() and 0xFF)
            val pageIndex = ((data[5].toInt() and 0xFF) shl 8) or (data[6].toInt() and 0xFF)
            val resultCode = data[7].toInt() and 0xFF

            return VoiceWriteResponse(
                packageId = packageId,
                pageIndex = pageIndex,
                result = WriteResult.fromCode(resultCode) ?: WriteResult.FILE_FAILED
            )
        }
    }
}
