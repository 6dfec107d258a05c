package com.velvomex.smartbike.util

import com.fenvavex.bluetooth.BLEDevice

/**
 * Posted when a scan finds the device whose address is being looked for.
 */
data class ScanMacEvent(val bleDevice: BLEDevice)
