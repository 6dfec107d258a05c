package com.velvomex.smartbike.util.ota

/**
 * Enumeration of control types for FOTA operations.
 */
enum class FotaControlType(val value: Byte) {
    /**
     * Codes run 0x00 to 0x07 in declaration order, one byte each.
     */
    SIGNATURE(0x00),
    DIGEST(0x01),
    START_REQ(0x02),
    START_RSP(0x03),
    NEW_SECTOR(0x04),
    INTEGRITY_CHECK_REQ(0x05),
    INTEGRITY_CHECK_RSP(0x06),
    FINISH(0x07)
}
