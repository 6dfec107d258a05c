/*
 * Serializes a jumping light effect as speed, breathing flag, gradient flag, color count and three
 * bytes per color, and parses that layout back. Flags are written as 1 or 0. On decode, a flag is
 * true only when its byte is exactly 1.
 */
package com.fenvavex.protocol.light

import java.nio.ByteBuffer

/**
 * 跳跃灯灯效参数
 * @param speed 跳跃速度
 * @param breathing 呼吸模式开关
 * @param gradient 渐变拖尾开关
 * @param colors 颜色列表（2~7个）
 */
data class JumpingLightParams(
    val speed: Byte,
    val breathing: Boolean,
    val gradient: Boolean,
    val colors: List<XDRGBColor>
) : LightParams {
    // 处理颜色（最多7个）
    private val finalColors = colors.take(7)
    /**
     * Clamped to 2..7 and used both for the buffer size and for the count byte. For three colors
     * the array is 4 + 9 = 13 bytes.
     */
    private val colorCount = finalColors.size.coerceIn(2, 7)

    // 编码为完整参数字节数组
    override fun encode(): ByteArray {
        // 计算总长度：速度(1) +呼吸(1) +渐变(1) +颜色数量(1) +颜色数量*3
        val buffer = ByteBuffer.allocate(1 + 1 + 1 + 1 + colorCount * 3)
        buffer.put(speed)
        buffer.put(if (breathing) 1.toByte() else 0.toByte())
        buffer.put(if (gradient) 1.toByte() else 0.toByte())
        buffer.put(colorCount.toByte()) // 颜色数量
        finalColors.forEach { color ->
            buffer.put(color.toData()) // 颜色数据（每个3字节）
        }
        return buffer.array()
    }

    companion object {
        /**
         * 从完整参数字节数组解码
         * @param data 跳跃灯参数数据
         * @return 解码后的跳跃灯参数对象
         */
        fun decode(data: ByteArray): JumpingLightParams {
            val speed = data[0]
            // Any byte other than 1, such as 2 or 0xFF, decodes as false.
            val breathing = data[1] == 1.toByte()
            val gradient = data[2] == 1.toByte()
            // The conversion is signed, so count bytes above 127 give a negative count and no
            // colors are read.
            val colorCount = data[3].toInt()
            val colors = mutableListOf<XDRGBColor>()

            // 解析颜色数据（每个颜色3字节）
            for (i in 0 until colorCount) {
                // Colors follow the four header bytes, so color i spans bytes 4+3i to 6+3i. A
                // short array makes sliceArray throw.
                val colorStart = 4 + i * 3 // 4字节参数后开始
                val colorData = data.sliceArray(colorStart..colorStart + 2) // 提取3字节颜色数据
                colors.add(XDRGBColor.fromData(colorData))
            }

            return JumpingLightParams(
                speed = speed,
                breathing = breathing,
                gradient = gradient,
                colors = colors
            )
        }
    }
}
