/*
 * Tells a listener that a HID device's connection state changed, passing the new state as an
 * integer.
 */
package com.fenvavex.bluetooth

import android.bluetooth.BluetoothDevice

interface OnHidConnectionStateChangeListener {
    fun onConnectionStateChanged(device: BluetoothDevice, state: Int)
}
