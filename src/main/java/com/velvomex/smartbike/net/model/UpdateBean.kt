/*
 * Update info for the 4G module and Bluetooth. Every field is nullable, and both OTA lists use the
 * DeviceBluetoothOta element type.
 */
package com.velvomex.smartbike.net.model

data class UpdateBean(
    //4G软件版本号
    val device4GSoftVersion: String?,
    //4G硬件版本号
    val device4GHardwareVersion: String?,
    //4G固件程序数据包下载地址
    val device4GOta: List<DeviceBluetoothOta>?,
    val deviceBluetoothOta: List<DeviceBluetoothOta>?
)
