/*
 * Holds one lighting scene's settings and converts them to and from this byte layout: scene,
 * custom flag, big-endian 16-bit play time, brightness, mode, then the mode-specific parameters.
 * On encode the mode byte is derived from the parameter subtype. On decode the mode byte selects
 * which parameter decoder reads the remaining bytes. Decoding expects three header bytes before
 * that layout.
 */
package com.fenvavex.protocol.light

import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 灯效设置
 */
data class XDLightEffectConfig(
    val scene: XDLightScene,
    val supportCustom: Boolean,  // true=自定义开启, false=自定义关闭
    val playTime: Int,           // 播放时间
    val brightness: Byte,        // 亮度 0-255
    val params: LightParams      // 灯效参数
) : Serializable {
    
    /**
     * Derived from the runtime subtype of params, so the encoded mode cannot disagree with the
     * encoded parameters.
     */
    val lightMode: XDLightMode
        get() = when (params) {
            is SolidLightParams -> XDLightMode.SOLID
            is BreathingLightParams -> XDLightMode.BREATHING
            is FlashingLightParams -> XDLightMode.FLASHING
            is JumpingLightParams -> XDLightMode.JUMPING
            is FlowingLightParams -> XDLightMode.FLOWING
            is StreamLightParams -> XDLightMode.STREAM
            is StarryLightParams -> XDLightMode.STARRY
        }
    
    /**
     * 编码为数据包数据
     */
    fun encodeData(): ByteArray {
        val params = this.params.encode()
        // Six fixed bytes plus the parameter bytes, so array() returns exactly the filled buffer.
        val buffer = ByteBuffer.allocate(1 + 1 + 2 + 1 + 1 + params.size).order(ByteOrder.BIG_ENDIAN)
        
        buffer.put(scene.value)
        buffer.put(if (supportCustom) 0x01.toByte() else 0x00.toByte())
        // Only the low 16 bits are kept, so 70000 would be sent as 4464.
        buffer.putShort(playTime.toShort())
        buffer.put(brightness)
        buffer.put(lightMode.value)
        buffer.put(params)
        
        return buffer.array()
    }
    
    companion object {
        /**
         * 从数据包解析
         */
        fun fromData(data: ByteArray): XDLightEffectConfig? {
            val sceneValue = data[3]  // 跳过头部3字节
            // An unknown scene or mode code makes the whole result null.
            val scene = XDLightScene.values().find { it.value == sceneValue } ?: return null
            // Only the byte 1 means true; any other value reads as false.
            val supportCustom = data[4].toInt() == 1
            // Big-endian unsigned read; for example, the bytes 0x01 0x2C give 300.
            val playTime = ((data[5].toInt() and 0xFF) shl 8) or (data[6].toInt() and 0xFF)
            val brightness = data[7]
            val lightModeValue = data[8]
            val lightMode = XDLightMode.values().find { it.value == lightModeValue } ?: return null
            
            val paramsData = data.sliceArray(9 until data.size)
            
            val params = when (lightMode) {
                XDLightMode.SOLID -> SolidLightParams.decode(paramsData)
                XDLightMode.BREATHING -> BreathingLightParams.decode(paramsData)
                XDLightMode.FLASHING -> FlashingLightParams.decode(paramsData)
                XDLightMode.JUMPING -> JumpingLightParams.decode(paramsData)
                XDLightMode.FLOWING -> FlowingLightParams.decode(paramsData)
                XDLightMode.STREAM -> StreamLightParams.decode(paramsData)
                XDLightMode.STARRY -> StarryLightParams.decode(paramsData)
            }
            
            return XDLightEffectConfig(scene, supportCustom, playTime, brightness, params)
        }
    }
}
