/*
 * Maps the biometric type byte used in both commands and reports; unmatched bytes give null.
 */
package com.fenvavex.protocol.lock

/**
 * 生物数据类型
 */
enum class UnlockType(val value: Byte, val description: String) {
    PALM(0x01, "掌纹"),
    FACE(0x02, "人脸"),
    FINGERPRINT(0x03, "指纹");

    companion object {
        fun fromValue(value: Byte): UnlockType? = values().find { it.value == value }
    }
}
