/*
 * Encodes a flowing-light setting as six bytes in this order: speed, direction, start position,
 * then the colour. decode reads them back at the same offsets.
 */
package com.fenvavex.protocol.light

import java.nio.ByteBuffer

/**
 * 流光灯光参数
 * @param speed 速度
 * @param direction 方向
 * @param startPosition 起始位置 (0-80)
 * @param color RGB颜色
 */
data class StreamLightParams(
    val speed: Byte,
    val direction: XDFlowDirection,
    val startPosition: Byte,
    val color: XDRGBColor
) : LightParams {
    override fun encode(): ByteArray {
        val buffer = ByteBuffer.allocate(6)
        buffer.put(speed)
        buffer.put(direction.value)
        // The start position is capped at 80, so 95 is sent as 80; decode does not apply this cap,
        // and negative bytes pass unchanged.
        buffer.put(startPosition.coerceAtMost(80))
        buffer.put(color.toData())
        return buffer.array()
    }

    companion object {
        fun decode(data: ByteArray): StreamLightParams {
            return StreamLightParams(
                data[0],
                XDFlowDirection.fromByte(data[1]),
                data[2],
                XDRGBColor.fromData(data.sliceArray(3..5))
            )
        }
    }
}
