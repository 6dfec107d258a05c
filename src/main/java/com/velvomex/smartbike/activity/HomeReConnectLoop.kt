package com.velvomex.smartbike.activity

import android.bluetooth.BluetoothManager
import android.content.Context
import com.velvomex.smartbike.App
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun HomeActivity.reConnectLoop() {
    // Loop indefinitely; cancellation ends it at the next delay
    while (currentCoroutineContext().isActive) {
        // While reconnection is paused, no reconnection is attempted
        if (mViewModel.isReconnectPaused.value) {
            delay(1000) // Check again in a second
            continue // Skip to the next iteration of the while loop
        }

        // A retry needs all of these: not binding, at least one user device, a current bike of
        // type 1, and connect exactly false. A null connect never triggers it.
        if (App.instance.isBinding.value != true && App.instance.userDevice != null && App.instance.userDevice?.isNotEmpty() == true && mViewModel.currentBikeInfo != null && mViewModel.currentBikeInfo?.type == 1 && mViewModel.connect.value == false) {
            val bluetoothManager =
                getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = bluetoothManager.adapter
            // With Bluetooth off, nothing is attempted until the next pass.
            if (adapter.isEnabled) {
                unbindService()
                initBluetooth()
            }
        }
        // A disconnected bike is retried at most once every 8 seconds.
        delay(8000)
    }
}
