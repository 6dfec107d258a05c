/*
 * Maps each flow direction to its one-byte protocol code and looks a received byte back up.
 */
package com.fenvavex.protocol.light

/**
 * 流动方向
 */
enum class XDFlowDirection(val value: Byte) {
    LEFT_TO_RIGHT(0x01),    // 左→右
    RIGHT_TO_LEFT(0x02),    // 右→左
    CENTER_TO_SIDES(0x03),  // 中心向两侧
    SIDES_TO_CENTER(0x04);  // 两侧向中心
    
    companion object {
        fun fromByte(value: Byte): XDFlowDirection {
            // Throws NoSuchElementException for an unknown code.
            return values().first { it.value == value }
        }
    }
}
