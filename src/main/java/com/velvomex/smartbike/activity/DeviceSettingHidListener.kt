package com.velvomex.smartbike.activity

import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.OnHidServiceConnectionListener

/**
 * Connects the bike as an HID device once the HID service is connected.
 */
class DeviceSettingHidListener(
    private val hidManager: BluetoothHidManager,
    private val macAddress: String,
    private val activity: DeviceSettingActivity
) : OnHidServiceConnectionListener {
    override fun onServiceConnected(isConnected: Boolean) {
        if (isConnected) {
            hidManager.connectHidDevice(macAddress)
        }
    }
}
