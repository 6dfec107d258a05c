/*
 * Reports whether the HID service connection was made, as a single Boolean flag.
 */
package com.fenvavex.bluetooth

interface OnHidServiceConnectionListener {
    fun onServiceConnected(isConnected: Boolean)
}
