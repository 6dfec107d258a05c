package com.fenvavex.protocol.light

/**
 * 灯光场景
 */
enum class XDLightScene(val value: Byte) {
    POWER_ON(0x01),           // 开机
    POWER_OFF(0x02),          // 关机
    DISARM(0x03),             // 解除布防
    ARM(0x04),                // 布防
    DRIVING(0x05),            // 行车亮度
    STATIONARY(0x06),         // 静止亮度
    WARNING(0x07),            // 警告灯光
    PROMPT(0x08),             // 提示灯光
    LEFT_TURN(0x09),          // 左转向灯
    /**
     * These are hex: 0x10 is 16 and 0x1A is 26, so 0x0A-0x0F match no scene.
     */
    RIGHT_TURN(0x10),         // 右转向灯
    EMERGENCY_BRAKE(0x1A);    // 急刹车
}
