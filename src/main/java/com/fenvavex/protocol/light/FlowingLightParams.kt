package com.fenvavex.protocol.light

import java.nio.ByteBuffer

/**
 * 流动灯灯效参数
 * @param speed 流动速度
 * @param direction 流动方向 XDFlowDirection
 * @param effectMode 流动效果 XDEffectMode
 * @param colors 颜色列表（最多取7个）
 */
data class FlowingLightParams(
    val speed: Byte,
    val direction: XDFlowDirection,
    val effectMode: XDEffectMode,
    val colors: List<XDRGBColor>
) : LightParams {
    // 处理颜色（最多7个）
    private val finalColors = colors.take(7)

    // 编码为完整参数字节数组
    override fun encode(): ByteArray {
        // 计算总长度：速度(1) + 方向(1) + 效果模式(1) + 颜色数量(1) + 颜色数量*3
        val buffer = ByteBuffer.allocate(1 + 1 + 1 + 1 + finalColors.size * 3)
        // Four header bytes come before the colors. Seven colors give 4 + 21 = 25 bytes, the
        // largest output, since extra colors are dropped.
        buffer.put(speed)
        buffer.put(direction.value) // 流动方向
        buffer.put(effectMode.value) // 流动效果
        buffer.put(finalColors.size.toByte()) // 颜色数量
        finalColors.forEach { color ->
            buffer.put(color.toData()) // 颜色数据（每个3字节）
        }
        return buffer.array()
    }

    companion object {
        /**
         * 从完整参数字节数组解码
         * @param data 流动灯参数数据
         * @return 解码后的流动灯参数对象
         */
        fun decode(data: ByteArray): FlowingLightParams {
            // Offsets mirror encode(): direction at 1, effect at 2, count at 3, colors from 4.
            // Data shorter than 4 + count * 3 bytes throws.
            val speed = data[0]
            val direction = XDFlowDirection.fromByte(data[1])
            val effectMode = XDEffectMode.fromByte(data[2])
            // A count byte above 127 turns negative and the loop reads no colors.
            val colorCount = data[3].toInt()
            val colors = mutableListOf<XDRGBColor>()

            // 解析颜色数据（每个颜色3字节）
            for (i in 0 until colorCount) {
                val colorStart = 4 + i * 3 // 4字节参数后开始
                val colorData = data.sliceArray(colorStart..colorStart + 2) // 提取3字节颜色数据
                colors.add(XDRGBColor.fromData(colorData))
            }

            return FlowingLightParams(
                speed = speed,
                direction = direction,
                effectMode = effectMode,
                colors = colors
            )
        }
    }
}
