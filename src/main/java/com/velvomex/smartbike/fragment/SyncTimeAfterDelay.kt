/*
 * Sends the 2101/2201 pair through sendComment, waits one second, then sends 2601 with the local
 * date and time encoded as hex.
 */
package com.velvomex.smartbike.fragment

import com.fenvavex.protocol.DeviceCapabilities
import com.fenvavex.protocol.TypeConversion

import kotlinx.coroutines.delay

suspend fun HomeFragment.syncTimeAfterDelay() {
    mViewModel.sendComment(
        "2101", "2201",
        true
    )
    delay(1000L)
    val bytes = DeviceCapabilities.createDateTimeByteArrayFromLocalTime()
    val hexString: String = TypeConversion.bytes2HexString(bytes)
    mViewModel.sendComment("2601", hexString, true)
}
