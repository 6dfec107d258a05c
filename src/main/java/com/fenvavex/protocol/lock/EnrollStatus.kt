/*
 * 0xA1, 0xC1 and 0xC2 are stored through toByte, so fromValue matches raw frame bytes; unknown
 * bytes give null.
 */
package com.fenvavex.protocol.lock

/**
 * 录入状态/结果
 */
enum class EnrollStatus(val value: Byte, val description: String) {
    START(0x01, "开始录入"),
    FINISHED(0x02, "录入完成"),
    DELETED(0x03, "已删除"),
    
    ENROLLING(0xA1.toByte(), "正在录入"),
    FAILED(0xC1.toByte(), "操作失败"),
    TIMEOUT(0xC2.toByte(), "录入超时");

    companion object {
        fun fromValue(value: Byte): EnrollStatus? = values().find { it.value == value }
    }
}
