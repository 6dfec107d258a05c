package com.fenvavex.protocol.light

/**
 * 灯光模式
 */
enum class XDLightMode(val value: Byte) {
    /**
     * fromData matches these bytes, and any other byte makes it return null.
     */
    SOLID(0x01),      // 单色常亮
    BREATHING(0x02),  // 呼吸灯
    FLASHING(0x03),   // 单/双色闪烁
    JUMPING(0x04),    // 单/双色跳变
    FLOWING(0x05),    // 单/双色流动
    STREAM(0x07),     // 流光
    STARRY(0x08)      // 星光
}
