/*
 * Decodes a light-capability reply from the device into a LightAbility value. fromBytes reads
 * fixed offsets: byte 3 is the protocol version, bits of bytes 4 and 5 become scene flags, byte 6
 * is the mode count, and each later byte is a mode code. Bytes 0 to 2 are not read.
 */
package com.fenvavex.protocol.light

import java.io.Serializable

/**
 * 灯光能力
 * @param protocolVersion 协议版本
 * @param supportedScenes 灯光支持的场景，支持场景指该灯光支持某种模式
 * @param lightModeCount 灯光模式数量
 * @param supportedLightModes 支持的灯光模式
 */
data class LightAbility(
    val protocolVersion: Int,
    val supportedScenes: List<XDLightScene>,
    val lightModeCount: Int,
    val supportedLightModes: List<XDLightMode>
) : Serializable {
    companion object {
        /**
         * The array needs at least 7 bytes, because shorter input throws an index exception at one
         * of the fixed reads.
         */
        fun fromBytes(data: ByteArray): LightAbility {
            val protocolVersion = data[3].toInt() and 0xFF
            val scenes = mutableListOf<XDLightScene>().apply {
                // Scenes are added in bit order, so data[4] = 0x05 yields [POWER_ON, DISARM].
                if (getBit(data[4], 0)) {
                    add(XDLightScene.POWER_ON)
                }
                if (getBit(data[4], 1)) {
                    add(XDLightScene.POWER_OFF)
                }
                if (getBit(data[4], 2)) {
                    add(XDLightScene.DISARM)
                }
                if (getBit(data[4], 3)) {
                    add(XDLightScene.ARM)
                }
                if (getBit(data[4], 4)) {
                    add(XDLightScene.DRIVING)
                }
                if (getBit(data[4], 5)) {
                    add(XDLightScene.STATIONARY)
                }
                if (getBit(data[4], 6)) {
                    add(XDLightScene.WARNING)
                }
                if (getBit(data[4], 7)) {
                    add(XDLightScene.PROMPT)
                }
                if (getBit(data[5], 0)) {
                    add(XDLightScene.LEFT_TURN)
                }
                if (getBit(data[5], 1)) {
                    add(XDLightScene.RIGHT_TURN)
                }
                if (getBit(data[5], 2)) {
                    add(XDLightScene.EMERGENCY_BRAKE)
                }
            }
            val lightModeCount = data[6].toInt() and 0xFF
            // Modes come from every byte after index 6 and are not limited by lightModeCount;
            // bytes that match no XDLightMode value are dropped.
            val modes =
                data.slice(7..<data.size).mapNotNull { b -> XDLightMode.entries.find { it.value == b } }
            return LightAbility(protocolVersion, scenes, lightModeCount, modes)
        }

        private fun getBit(byte: Byte, position: Int): Boolean {
            return (byte.toInt() shr position) and 0x01 == 1
        }
    }
}
