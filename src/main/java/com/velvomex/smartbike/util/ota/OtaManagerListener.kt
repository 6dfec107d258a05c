/*
 * Callbacks that OtaManager and OtaBroadcastReceiver use to report connection state, packet
 * progress, the final outcome and messages.
 */
package com.velvomex.smartbike.util.ota

interface OtaManagerListener {
    fun onConnectionStateChanged(state: Int)
    fun onProgressUpdate(currentPacket: Int, totalPackets: Int)
    fun onOtaUpdateSuccess()
    fun onOtaUpdateFailure()
    fun onToastMessage(message: String)
}
