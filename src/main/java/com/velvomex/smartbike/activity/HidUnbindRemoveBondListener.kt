/*
 * Follows the same flow as the plain HID unbind listener. When the proxy does not connect, it
 * instead removes the pairing for the MAC and closes the HID service. The Bluetooth disconnect,
 * service unbind and vehicle reload run whatever the result.
 */
package com.velvomex.smartbike.activity

import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.bluetooth.OnHidServiceConnectionListener

/**
 * HID解绑监听器，未连接时移除HID配对并关闭HID服务
 */
class HidUnbindRemoveBondListener(
    private val bluetoothHidManager: BluetoothHidManager,
    private val macAddress: String,
    private val activity: DeviceSettingActivity
) : OnHidServiceConnectionListener {
    override fun onServiceConnected(isConnected: Boolean) {
        if (isConnected) {
            // 断开HID设备
            bluetoothHidManager.disconnectHidDevice(macAddress)
        } else {
            // 移除HID配对并关闭HID服务
            bluetoothHidManager.removeHidBond(macAddress)
            bluetoothHidManager.closeHidDeviceService()
        }
        // 断开蓝牙连接并解绑服务
        BluetoothService.disconnect()
        // Hid解绑，刷新车辆列表
        activity.unbindService()
        // On API P and above, unbindAfterHidCheck leaves this refresh to the listener, so this is
        // the only reload on that path.
        activity.mViewModel.getUserVehicles()
    }
}
