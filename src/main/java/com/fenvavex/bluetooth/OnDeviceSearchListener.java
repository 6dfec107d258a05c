/*
 * Two search callbacks: one delivers a found BLEDevice, the other is onDiscoveryOutTime.
 */
package com.fenvavex.bluetooth;

public interface OnDeviceSearchListener {

    void onDiscoveryOutTime();

    void onDeviceFound(BLEDevice bleDevice);
}
