/*
 * Maps each flash style to its one-byte protocol code and looks a received byte back up.
 */
package com.fenvavex.protocol.light

/**
 * 闪烁模式
 */
enum class XDFlashMode(val value: Byte) {
    SINGLE_COLOR(0x01),     // 单色闪烁
    COLOR_ALTERNATE(0x02),  // 色性交替闪烁
    POSITION_ALTERNATE(0x03), // 光位交替闪烁
    CROSS(0x04);            // 交叉闪烁
    
    companion object {
        fun fromByte(value: Byte): XDFlashMode {
            // Throws NoSuchElementException for an unknown code.
            return values().first { it.value == value }
        }
    }
}
