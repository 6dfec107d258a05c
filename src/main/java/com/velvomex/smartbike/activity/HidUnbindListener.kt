/*
 * Handles the HID proxy callback during unbinding. When the service connects, it drops the HID
 * link to the given MAC. In every case it then disconnects Bluetooth, unbinds the service and
 * reloads the user's vehicles.
 */
package com.velvomex.smartbike.activity

import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.bluetooth.OnHidServiceConnectionListener

/**
 * HID解绑监听器
 */
class HidUnbindListener(
    private val bluetoothHidManager: BluetoothHidManager,
    private val macAddress: String,
    private val activity: DeviceSettingActivity
) : OnHidServiceConnectionListener {
    override fun onServiceConnected(isConnected: Boolean) {
        // Unlike the remove-bond variant, a failed connection leaves the pairing and the HID
        // service untouched.
        if (isConnected) {
            // HID服务连接成功，断开HID设备
            bluetoothHidManager.disconnectHidDevice(macAddress)
        }
        // 断开蓝牙连接并解绑服务
        BluetoothService.disconnect()
        // Hid解绑，刷新车辆列表
        activity.unbindService()
        activity.mViewModel.getUserVehicles()
    }
}
