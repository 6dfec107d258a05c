/*
 * Encodes a starry light setting as the speed, the colour count, and then each colour's bytes, and
 * decodes the same layout.
 */
package com.fenvavex.protocol.light

import java.nio.ByteBuffer

/**
 * 星光灯光参数
 * @param speed 星光速度
 * @param colors 星光颜色
 */
data class StarryLightParams(
    val speed: Byte,
    val colors: List<XDRGBColor>
) : LightParams {
    // 目前星光设计仅支持7种颜色
    private val finalColors = colors.take(7)

    override fun encode(): ByteArray {
        // Only the first 7 colours are written, so 9 colours give a 2 + 7 × 3 = 23-byte buffer
        // with count 7.
        val buffer = ByteBuffer.allocate(2 + finalColors.size * 3)
        buffer.put(speed)
        buffer.put(finalColors.size.toByte())
        finalColors.forEach { color -> buffer.put(color.toData()) }
        return buffer.array()
    }

    companion object {
        fun decode(data: ByteArray): StarryLightParams {
            val speed = data[0]
            val count = data[1].toInt()
            val colors = (0..<count).map { i ->
                val colorData = data.sliceArray((i * 3 + 2)..(i * 3 + 4))
                XDRGBColor.fromData(colorData)
            }
            return StarryLightParams(speed, colors)
        }
    }
}
