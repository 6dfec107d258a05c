/*
 * Maps the report's status byte to a state; 0xFF marks unsupported devices, and unmatched bytes
 * give null.
 */
package com.fenvavex.protocol.locator

/**
 * 可寻找设备在位状态
 */
enum class LocatorStatus(val value: Byte, val description: String) {
    NOT_IN_PLACE(0x00, "不在位"),
    IN_PLACE(0x01, "在位"),
    NOT_SUPPORTED(0xFF.toByte(), "不支持此功能");

    companion object {
        fun fromValue(value: Byte): LocatorStatus? = values().find { it.value == value }
    }
}
