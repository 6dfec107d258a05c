/*
 * Holds an RGB colour and converts it to and from the three-byte wire form and an opaque packed
 * ARGB integer.
 */
package com.fenvavex.protocol.light

import java.io.Serializable

/**
 * RGB颜色值（3字节：R G B）
 */
data class XDRGBColor(
    val r: Int,  // 红色 0-255
    val g: Int,  // 绿色 0-255
    val b: Int   // 蓝色 0-255
) : Serializable {
    
    fun toData(): ByteArray {
        // toByte keeps the low eight bits, so 255 is sent as the byte -1.
        return byteArrayOf(r.toByte(), g.toByte(), b.toByte())
    }
    
    fun toIntColor(): Int {
        // Alpha is forced to 0xFF; for example, r=255, g=0, b=0 gives 0xFFFF0000.
        return (0xFF shl 24) or (r shl 16) or (g shl 8) or b
    }
    
    companion object {
        fun fromData(data: ByteArray): XDRGBColor {
            require(data.size >= 3) { "颜色数据必须至少有3个字节" }
            return XDRGBColor(
                data[0].toInt() and 0xFF,
                data[1].toInt() and 0xFF,
                data[2].toInt() and 0xFF
            )
        }
        
        fun fromColor(color: Int): XDRGBColor {
            // Any alpha in the input is dropped.
            return XDRGBColor(
                (color shr 16) and 0xFF,
                (color shr 8) and 0xFF,
                color and 0xFF
            )
        }
    }
}
