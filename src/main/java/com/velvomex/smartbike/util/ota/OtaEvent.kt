/*
 * Events for OTA observers: connection changes, readiness steps, packet counts, a final success
 * flag, or an error message.
 */
package com.velvomex.smartbike.util.ota

sealed class OtaEvent {
    data class ConnectionChanged(val isConnected: Boolean) : OtaEvent()
    object ReadyToSendFirmwareInfo : OtaEvent()
    object ReadyToSendFirstPacket : OtaEvent()
    data class OtaProgress(val totalPackets: Int, val sentPackets: Int) : OtaEvent()
    data class OtaFinished(val success: Boolean) : OtaEvent()
    data class Error(val message: String) : OtaEvent()
}
