/*
 * Decodes a 0x2703 reply that describes a stored audio file. Its fields use the same offsets as
 * the body that VoiceUploadManager.getSetupPacket builds: a three-byte header, scene, package id,
 * name and size.
 */
package com.fenvavex.protocol.voice

import java.io.Serializable
import kotlin.text.Charsets

data class VoiceAudioDetail(
    val scene: VoiceScene?,
    val packageId: Int,
    val fileName: String,
    val fileSize: Long
) : Serializable {
    companion object {
        fun parse(data: ByteArray): VoiceAudioDetail? {
            // The fixed layout ends at index 49: header 3, scene 1, package id 2, name 40 and size
            // 4 bytes.
            if (data.size < 50) return null

            val cmd = ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)
            if (cmd != 0x2703) return null // 9987

            val scene = VoiceScene.fromId(data[3].toInt() and 0xFF)
            val packageId = ((data[4].toInt() and 0xFF) shl 8) or (data[5].toInt() and 0xFF)
            // Padding NULs, and any character at or below space, are trimmed from both ends of the
            // 40-byte field.
            val fileName = String(data.copyOfRange(6, 46), Charsets.UTF_8).trim { it <= ' ' || it == '\u0000' }
            // Read as a big-endian unsigned 32-bit value, which a Long holds without turning
            // negative.
            val fileSize = (
                ((data[46].toLong() and 0xFF) shl 24) or
                ((data[47].toLong() and 0xFF) shl 16) or
                ((data[48].toLong() and 0xFF) shl 8) or
                (data[49].toLong() and 0xFF)
            )

            return VoiceAudioDetail(
                scene = scene,
                packageId = packageId,
                fileName = fileName,
                fileSize = fileSize
            )
        }
    }
}
