/*
 * Reports a device's bonding progress: started, completed, or failed or cancelled with an optional
 * reason code.
 */
package com.fenvavex.bluetooth

import android.bluetooth.BluetoothDevice

interface OnBondStateChangeListener {
    fun onBonding(device: BluetoothDevice?)
    fun onBonded(device: BluetoothDevice?)
    fun onBondingFailedOrCancelled(device: BluetoothDevice, reasonCode: Int?)
}
