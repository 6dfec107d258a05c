/*
 * Bundles a box's software and hardware versions with its list of FileInfo entries.
 */
package com.velvomex.smartbike.net.model

data class VehicleUpgradeInfo(
    val boxCode: String,
    val vehicleUserId: String,
    val softwareVersion: String,
    val hardwareVersion: String,
    val fileInfoList: List<FileInfo>
)
