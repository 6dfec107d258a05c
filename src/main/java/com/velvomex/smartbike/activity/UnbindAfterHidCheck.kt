package com.velvomex.smartbike.activity

import android.os.Build
import com.velvomex.smartbike.util.StringUtils
import com.fenvavex.bluetooth.BluetoothHidManager
import kotlinx.coroutines.delay

/**
 * 解绑后检查HID服务
 */
suspend fun unbindAfterHidCheck(activity: DeviceSettingActivity) {
    // 延迟500毫秒
    delay(500)
    // From Android 9 (API 28) the HID path is used. Older versions only unbind the service and
    // reload vehicles.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // 如果有hid服务，用户解绑hid服务
        val macAddress =
            StringUtils.formatHexToMacAddress(activity.mViewModel.currentBikeInfo!!.mac)

        val bluetoothHidManager = BluetoothHidManager(activity)
        // The listener performs the unbind and the vehicle refresh itself, so the else branch's
        // steps must not also run here. It is set first: the proxy may answer at once.
        bluetoothHidManager.setOnHidServiceConnectionListener(
            HidUnbindRemoveBondListener(
                bluetoothHidManager,
                macAddress,
                activity
            )
        )
        bluetoothHidManager.connectHidDeviceService()
    } else {
        activity.unbindService()
        activity.mViewModel.getUserVehicles()
    }
}
