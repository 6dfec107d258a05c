/*
 * Serializes a flashing light effect as speed, flash mode byte, color count and three bytes per
 * color, and parses that layout back. At most seven colors are written. The mode is stored through
 * XDFlashMode.value and read back with XDFlashMode.fromByte.
 */
package com.fenvavex.protocol.light

import java.nio.ByteBuffer

/**
 * 闪烁灯灯效参数
 * @param speed 闪烁速度
 * @param flashMode 闪烁模式 XDFlashMode
 * @param colors 颜色列表（最多取7个）
 */
data class FlashingLightParams(
    val speed: Byte,
    val flashMode: XDFlashMode,
    val colors: List<XDRGBColor>
) : LightParams {
    // 处理颜色（最多7个）
    private val finalColors = colors.take(7)

    // 编码为完整参数字节数组
    override fun encode(): ByteArray {
        // 总长度 = 速度(1) + 模式(1) + 颜色数量(1) + 颜色数据（每个颜色3字节）
        val totalLength = 1 + 1 + 1 + finalColors.size * 3
        val buffer = ByteBuffer.allocate(totalLength)

        // 写入参数字节
        buffer.put(speed)
        // The mode takes one byte at offset 1, which decode reads back with fromByte.
        buffer.put(flashMode.value)
        buffer.put(finalColors.size.toByte())

        // 写入颜色数据
        finalColors.forEach { color ->
            buffer.put(color.toData())
        }

        return buffer.array()
    }

    // 从字节数据解码
    companion object {
        fun decode(data: ByteArray): FlashingLightParams {
            // 解析闪烁速度
            val speed = data[0]
            // 解析闪烁模式
            val flashMode = XDFlashMode.fromByte(data[1])
            // 解析颜色数量
            val colorCount = data[2]
            // 解析颜色列表
            val colors = mutableListOf<XDRGBColor>()
            // Example: with two colors the array is 9 bytes, with colors at offsets 3–5 and 6–8.
            // repeat with a negative count runs zero times, so count bytes above 127 yield no
            // colors.
            var offset = 3// 跳过前3个基础字节

            // 循环读取每个颜色（每个颜色占3字节）
            repeat(colorCount.toInt()) {
                // The inclusive range gives three bytes; data shorter than the count implies makes
                // sliceArray throw.
                val colorBytes = data.sliceArray(offset..offset + 2)
                // 使用fromData解析颜色
                colors.add(XDRGBColor.fromData(colorBytes))
                offset += 3// 每个颜色占3字节
            }

            return FlashingLightParams(speed, flashMode, colors)
        }
    }
}
