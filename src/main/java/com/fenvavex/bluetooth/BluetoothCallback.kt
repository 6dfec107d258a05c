/*
 * Declares the events a BLE client hears about: connection outcomes, incoming notifications and
 * reads, and scan results, each delivered with nullable platform objects.
 */
package com.fenvavex.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

interface BluetoothCallback {
    /**
     * BluetoothService calls this once the descriptor write finishes, not when the link first
     * comes up.
     */
    fun onConnectSuccess()
    fun onConnectFail()
    fun onDisconnect()
    fun onReceiveMessage(
        bluetoothGatt: BluetoothGatt?,
        bluetoothDevice: BluetoothDevice?,
        characteristic: BluetoothGattCharacteristic?,
        msg: ByteArray?
    )
    fun onReadMessage(
        bluetoothGatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        msg: ByteArray?
    )

    fun onDeviceFound(bleDevice: BLEDevice?)
}
