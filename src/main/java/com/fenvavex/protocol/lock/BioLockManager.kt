/*
 * Builds outgoing biometric lock commands. Each public method packs a small payload and passes it
 * to buildPacket. buildPacket prefixes a big-endian command ID and a one-byte payload length, then
 * returns the frame encrypted by AesUtils.encryptCS7.
 */
package com.fenvavex.protocol.lock

import com.fenvavex.protocol.AesUtils

/**
 * 生物锁协议管理器
 */
object BioLockManager {
    
    /**
     * 获取查询生物信息指令
     */
    fun getQueryCommand(type: UnlockType): ByteArray {
        return buildPacket(0x2902, byteArrayOf(type.value))
    }
    
    /**
     * 获取开始录入指令
     */
    fun getStartEnrollCommand(type: UnlockType, timeout: Int): ByteArray {
        // timeout is sent as a single byte, 0-255
        return buildPacket(0x2903, byteArrayOf(type.value, timeout.toByte()))
    }
    
    /**
     * 获取删除指令
     * @param id 2个字节的ID
     */
    fun getDeleteCommand(type: UnlockType, id: Int): ByteArray {
        // The ID is split big-endian and only its low 16 bits are sent; for example, 300 becomes
        // 0x01, 0x2C.
        val payload = byteArrayOf(
            type.value,
            (id shr 8).toByte(),
            id.toByte()
        )
        return buildPacket(0x2904, payload)
    }
    
    /**
     * 获取删除全部指令
     */
    fun getClearAllCommand(): ByteArray {
        // Type=0xFF, ID=0xFFFF
        return buildPacket(0x2904, byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    }
    
    private fun buildPacket(cmd: Int, payload: ByteArray): ByteArray {
        val fullPacket = ByteArray(3 + payload.size)
        fullPacket[0] = (cmd shr 8).toByte()
        fullPacket[1] = cmd.toByte()
        // The length takes one byte, and the payloads built here are at most 3 bytes.
        fullPacket[2] = payload.size.toByte()
        System.arraycopy(payload, 0, fullPacket, 3, payload.size)
        
        return AesUtils.encryptCS7(fullPacket)
    }
}
