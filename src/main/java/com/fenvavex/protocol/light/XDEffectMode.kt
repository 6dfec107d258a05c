/*
 * Maps each light effect to its one-byte protocol code.
 */
package com.fenvavex.protocol.light

/**
 * 灯效模式
 */
enum class XDEffectMode(val value: Byte) {
    FLOWING(0x01),      //流动
    FLY_IN(0x02),       //飞入
    FLY_OUT(0x03),      //飞出
    COVER(0x04),        //覆盖
    SINGLE_SCAN(0x05),  //单扫
    ROUND_TRIP_SCAN(0x06);  //往返扫

    companion object {
        fun fromByte(value: Byte): XDEffectMode {
            // fromByte throws NoSuchElementException for a byte that matches no entry, such as
            // 0x00 or 0x07.
            return values().first { it.value == value }
        }
    }
}
