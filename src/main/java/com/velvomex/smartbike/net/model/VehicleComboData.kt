/*
 * Immutable record of one vehicle combo: its identifiers, model details, state and dates.
 */
package com.velvomex.smartbike.net.model

data class VehicleComboData(
    val comboUserId: Long,
    val startDate: Long,
    val endDate: Long,
    val state: Int,
    val imei: String,
    val frameNo: String,
    val vehicleName: String,
    val vehicleModelName: String,
    val vehicleModelImgUrl: String,
    val expireDate: Long
)
