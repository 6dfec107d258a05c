/*
 * Encodes a single-colour light setting as a mode byte followed by the colour's bytes.
 */
package com.fenvavex.protocol.light

import java.nio.ByteBuffer

/**
 * 纯色灯光参数
 * @param color RGB颜色
 */
data class SolidLightParams(val color: XDRGBColor) : LightParams {
    override fun encode(): ByteArray {
        val buffer = ByteBuffer.allocate(4)
        buffer.put(1) // 固定模式为1
        buffer.put(color.toData())
        return buffer.array()
    }

    companion object {
        fun decode(data: ByteArray): SolidLightParams {
            // decode skips byte 0 and takes bytes 1 to 3 as the colour.
            val colorData = data.sliceArray(1..3)
            return SolidLightParams(XDRGBColor.fromData(colorData))
        }

    }
}
