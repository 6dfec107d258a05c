/*
 * Builds the command packets that upload one audio file in chunks. The whole file is read into
 * memory at construction, and its size fixes totalChunks. getSetupPacket sends the name, size,
 * chunk count and checksum, getDataPacket slices one chunk by index, and getEndPacket gives a
 * data-command record carrying marker values. Every packet goes through buildPacket, which adds
 * the command header and appends the current global token.
 */
package com.fenvavex.protocol.voice

import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.TypeConversion
import java.io.File
import kotlin.text.Charsets

class VoiceUploadManager(
    val file: File,
    val sceneId: Int,
    val packageId: Int,
    val chunkSize: Int = 64
) {
    private val fileBytes: ByteArray = file.readBytes()
    private val fileSize: Long = fileBytes.size.toLong()
    /**
     * This is ceiling division: a 150-byte file with chunkSize 64 gives (150 + 63) / 64 = 3
     * chunks.
     */
    val totalChunks: Int = (fileSize + chunkSize - 1).toInt() / chunkSize

    fun getSetupPacket(): ByteArray {
        val fileName = file.nameWithoutExtension
        val checksum = calculateChecksum(fileBytes)

        // 53 = scene 1 + package id 2 + name 40 + size 4 + chunk size 2 + chunk count 2 + checksum
        // 2. Name bytes that are not filled stay zero from array initialisation.
        val params = ByteArray(53)
        var offset = 0

        // Scene_ID
        params[offset++] = sceneId.toByte()

        // PKG_ID
        params[offset++] = (packageId shr 8).toByte()
        params[offset++] = packageId.toByte()

        // File_Name - 40 bytes
        val fileNameBytes = fileName.toByteArray(Charsets.UTF_8)
        // Names longer than 40 UTF-8 bytes are cut at 40.
        System.arraycopy(fileNameBytes, 0, params, offset, minOf(fileNameBytes.size, 40))
        offset += 40

        // File_Size - 4 bytes
        writeUint32(params, offset, fileSize)
        offset += 4

        // Chunk_Size - 2 bytes
        params[offset++] = (chunkSize shr 8).toByte()
        params[offset++] = chunkSize.toByte()

        // Total_Chunks - 2 bytes
        params[offset++] = (totalChunks shr 8).toByte()
        params[offset++] = totalChunks.toByte()

        // Checksum - 2 bytes
        params[offset++] = (checksum shr 8).toByte()
        params[offset++] = checksum.toByte()

        return buildPacket(0x27A1, params)
    }

    fun getDataPacket(chunkIndex: Int): ByteArray {
        val start = chunkIndex * chunkSize
        // Only the last chunk can be shorter. In the 150-byte example, index 2 starts at 128 and
        // copies 22 bytes.
        val chunkLength = if (chunkIndex == totalChunks - 1) {
            (fileSize - start).toInt()
        } else {
            chunkSize
        }

        val chunkData = ByteArray(chunkLength)
        System.arraycopy(fileBytes, start, chunkData, 0, chunkLength)

        // Ten header bytes (package id 2, offset 4, index 2, length 2) come before the chunk data.
        val params = ByteArray(10 + chunkData.size)
        var offset = 0

        // PKG_ID
        params[offset++] = (packageId shr 8).toByte()
        params[offset++] = packageId.toByte()

        // Data_Offset - 4 bytes
        writeUint32(params, offset, start.toLong())
        offset += 4

        // Chunk_Index - 2 bytes
        params[offset++] = (chunkIndex shr 8).toByte()
        params[offset++] = chunkIndex.toByte()

        // Data_Length - 2 bytes
        params[offset++] = (chunkData.size shr 8).toByte()
        params[offset++] = chunkData.size.toByte()

        // DATA - variable length
        System.arraycopy(chunkData, 0, params, offset, chunkData.size)

        return buildPacket(0x27A2, params)
    }

    fun getEndPacket(): ByteArray {
        // This reuses the data-packet layout, but the offset and chunk index are all ones, the
        // data length is zero and no data bytes follow.
        val params = byteArrayOf(
            (packageId shr 8).toByte(), packageId.toByte(),
            0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(),
            0x00, 0x00
        )
        return buildPacket(0x27A2, params)
    }

    private fun buildPacket(cmd: Int, params: ByteArray): ByteArray {
        val token = GlobalVariableManager.getToken()
        val tokenBytes = if (!token.isNullOrEmpty()) {
            TypeConversion.hexString2Bytes(token)
        } else {
            ByteArray(0)
        }

        // The body holds the big-endian command, a one-byte params length, the params, and then
        // the token bytes, which the length byte does not count. A full 64-byte chunk gives 74.
        val body = ByteArray(3 + params.size + tokenBytes.size)
        body[0] = (cmd shr 8).toByte()
        body[1] = cmd.toByte()
        body[2] = params.size.toByte()

        System.arraycopy(params, 0, body, 3, params.size)
        if (tokenBytes.size != 0) {
            System.arraycopy(tokenBytes, 0, body, 3 + params.size, tokenBytes.size)
        }

        return body
    }

    private fun writeUint32(dest: ByteArray, offset: Int, value: Long) {
        dest[offset] = (value shr 24).toByte()
        dest[offset + 1] = (value shr 16).toByte()
        dest[offset + 2] = (value shr 8).toByte()
        dest[offset + 3] = value.toByte()
    }

    /**
     * Each byte value is 0 to 255, so their XOR stays in that range and the high checksum byte in
     * the setup packet is zero.
     */
    private fun calculateChecksum(data: ByteArray): Int {
        var xor = 0
        for (b in data) {
            xor = xor xor (b.toInt() and 0xFF)
        }
        return xor and 0xFFFF
    }
}
