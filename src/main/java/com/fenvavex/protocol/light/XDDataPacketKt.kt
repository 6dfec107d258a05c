@file:JvmName("XDDataPacketKt")

package com.fenvavex.protocol.light

/**
 * 将十六进制字符串转换为字节数组 (ByteArray)。
 * @receiver 要转换的十六进制字符串, 例如 "A1B2"
 * @return 对应的字节数组, 例如 [0xA1.toByte(), 0xB2.toByte()]
 */
fun String.hexToByteArray(): ByteArray {
    check(this.length % 2 == 0) { "十六进制字符串的长度必须是偶数" }
    // Each pair must be valid hex, or toInt throws NumberFormatException.
    return this.chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
}
