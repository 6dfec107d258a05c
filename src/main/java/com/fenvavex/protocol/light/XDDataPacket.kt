package com.fenvavex.protocol.light

import com.fenvavex.protocol.GlobalVariableManager
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 数据包
 * 功能码（2 字节）、Payload 数据长度（1 字节）、[payloadData] 数据内容、Token 包验证（2 字节）
 * 长度字段单位为字节（Byte）
 * @param functionCode 功能码
 * @param payloadData 数据内容
 */
data class XDDataPacket(
    var functionCode: Int,
    var payloadData: ByteArray
) : XDBaseModel() {
    /**
     * Low 8 bits of the payload size, so the length field holds payloads of up to 255 bytes.
     */
    val dataLength: Byte
        get() = payloadData.size.toByte()

    /**
     * Starts with code 0 and an empty payload, which remain if parsing finds too few bytes.
     */
    constructor(data: ByteArray) : this(0, ByteArray(0)) {
        parseData(data)
    }

    override fun parseData(data: ByteArray) {
        // Fewer than 3 bytes cannot hold the code and the length, so every field keeps its current
        // value.
        if (data.size < 3) return

        val byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)

        // 解析功能码 (2 bytes)
        // 使用 toInt() and 0xFFFF 将带符号的 Short 转换为无符号的 Int
        this.functionCode = byteBuffer.short.toInt() and 0xFFFF

        // 解析数据长度 (1 byte)
        val dataLength = byteBuffer.get().toInt() and 0xFF

        // 解析数据内容
        if (dataLength > 0 && byteBuffer.remaining() >= dataLength) {
            // The payload is replaced only when the declared length is fully present. Any token
            // bytes after it are left unread.
            val payload = ByteArray(dataLength)
            byteBuffer.get(payload)
            this.payloadData = payload
        }
    }

    override fun toData(): ByteArray {
        // 1. 计算总长度 = (功能码 2B + 长度 1B + Token 2B) + 数据内容长度
        val totalLength = (2 + 1 + 2) + payloadData.size
        val byteBuffer = ByteBuffer.allocate(totalLength).order(ByteOrder.BIG_ENDIAN)

        // 2. 写入功能码 (2 bytes)
        byteBuffer.putShort(functionCode.toShort())

        // 3. 写入数据长度 (1 byte)
        byteBuffer.put(dataLength)

        // 4. 写入数据内容
        if (payloadData.isNotEmpty()) {
            byteBuffer.put(payloadData)
        }

        // 5. 写入 Token (2 bytes)
        val token = GlobalVariableManager.getToken()?.hexToByteArray()
        // A missing token, or one that is not exactly 2 bytes, is written as 00 00, so the total
        // length stays fixed. An odd-length token string throws from hexToByteArray.
        if (token != null && token.size == 2) {
            byteBuffer.put(token)
        } else {
            // 如果没有 token，用 00 00 填充
            byteBuffer.putShort(0)
        }

        return byteBuffer.array()
    }

    companion object {
        private const val QUERY_FUNCTION_CODE = 0x2101

        /**
         * Querying 0x1234 gives code 0x2101, length 2, payload 12 34, then the token.
         */
        fun queryPacket(functionCodeToQuery: Int): XDDataPacket {
            // 将要查询的功能码作为 payload
            val payload = ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN)
                .putShort(functionCodeToQuery.toShort())
                .array()
            return XDDataPacket(QUERY_FUNCTION_CODE, payload)
        }
    }

    // 自定义 equals 和 hashCode 以处理 ByteArray
    override fun equals(other: Any?): Boolean {
        // Compares payload contents rather than array identity. The token is not part of equality.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as XDDataPacket
        if (functionCode != other.functionCode) return false
        if (!payloadData.contentEquals(other.payloadData)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = functionCode
        result = 31 * result + payloadData.contentHashCode()
        return result
    }
}
