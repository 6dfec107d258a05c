/*
 * Packs a breathing light effect into bytes laid out as speed, color count, then three bytes per
 * color, and rebuilds the object from that layout. Encoding writes at most the first seven colors,
 * while decoding trusts the count byte.
 */
package com.fenvavex.protocol.light

import java.nio.ByteBuffer

/**
 * 呼吸灯灯效参数
 * @param speed 呼吸速度
 * @param colors 颜色列表（最多取7个）
 */
data class BreathingLightParams(
    val speed: Byte,
    val colors: List<XDRGBColor>
) : LightParams {
    // 处理颜色（最多7个）
    private val finalColors = colors.take(7)

    // 编码为完整参数字节数组
    override fun encode(): ByteArray {
        // 计算总长度：速度(1) + 颜色数量(1) + 颜色数量*3
        val buffer = ByteBuffer.allocate(1 + 1 + finalColors.size * 3)
        buffer.put(speed)
        // The count comes from the truncated list, so it never exceeds 7 and matches the color
        // bytes written after it.
        buffer.put(finalColors.size.toByte())
        finalColors.forEach { color ->
            buffer.put(color.toData()) // 颜色数据
        }
        return buffer.array()
    }

    companion object {
        /**
         * 从完整参数字节数组解码
         * @param data 呼吸灯参数数据
         * @return 解码后的呼吸灯参数对象
         */
        fun decode(data: ByteArray): BreathingLightParams {
            val speed = data[0]
            // toInt keeps the sign, so a count byte above 127 turns negative and the loop reads no
            // colors.
            val colorCount = data[1].toInt()
            val colors = mutableListOf<XDRGBColor>()

            // 解析颜色数据
            for (i in 0 until colorCount) {
                // Color i occupies bytes 2+3i to 4+3i; data shorter than the count implies makes
                // sliceArray throw.
                val colorStart = 2 + i * 3 // 2字节参数后开始
                val colorData = data.sliceArray(colorStart..colorStart + 2) // 提取3字节颜色数据
                colors.add(XDRGBColor.fromData(colorData))
            }

            return BreathingLightParams(
                speed = speed,
                colors = colors
            )
        }
    }
}
