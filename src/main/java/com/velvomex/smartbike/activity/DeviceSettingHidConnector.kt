/*
 * After a 500 ms wait, on API 28 or higher, builds a HID manager for the current bike. It starts
 * the HID service connection and registers a DeviceSettingHidListener with the bike's MAC in
 * address form.
 */
package com.velvomex.smartbike.activity

import android.os.Build
import com.fenvavex.bluetooth.BluetoothHidManager
import com.velvomex.smartbike.util.StringUtils
import kotlinx.coroutines.delay

class DeviceSettingHidConnector(private val activity: DeviceSettingActivity) {
        suspend fun connect()
        {
            delay(500)
            // P is API level 28. Below it, the method returns without doing anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The `!!` throws if currentBikeInfo is null when the delay ends.
                val mac = activity.mViewModel.currentBikeInfo!!.mac
                // The stored MAC is a hex string that formatHexToMacAddress rewrites for the HID
                // listener.
                val macAddress = StringUtils.formatHexToMacAddress(mac);
                // 初始化HID管理类
                val hidManager = BluetoothHidManager(activity)
                // 连接HID服务
                hidManager.connectHidDeviceService()
                hidManager.setOnHidServiceConnectionListener(
                    DeviceSettingHidListener(
                        hidManager,
                        macAddress,
                        activity
                    )
                )
            }
        }
}
