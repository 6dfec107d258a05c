/*
 * Holds a tracker's identity, version and feature data parsed from JSON by Gson, with nested
 * Addon, Func and Submodule records read from the keys named in each SerializedName.
 */
package com.velvomex.smartbike.bluetooth

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin also emits a no-argument constructor, so keys
 * missing from the JSON keep these defaults; userType, sign and ts use their own names as keys,
 * and only sign and ts can change after parsing.
 */
data class TrackerInfoBean(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("mac") val mac: String = "",
    @SerializedName("sn") val sn: String = "",
    @SerializedName("qr") val qr: String = "",
    @SerializedName("imsi") val imsi: String = "",
    @SerializedName("imei") val imei: String = "",
    @SerializedName("iccid") val iccid: String = "",
    @SerializedName("hw_version") val hwVersion: String = "",
    @SerializedName("firm_version") val firmVersion: String = "",
    @SerializedName("addon") val addon: Addon? = null,
    val userType: Int = 0,
    var sign: String = "",
    var ts: Long = 0
) {
    /**
     * Neither field has a default, so a missing func or submodule key leaves it null.
     */
    data class Addon(
        @SerializedName("func") val func: Func?,
        @SerializedName("submodule") val submodule: Submodule?
    )

    data class Func(
        @SerializedName("lte_vendor") val lteVendor: Int = 0,
        @SerializedName("ble_vendor") val bleVendor: Int = 0,
        @SerializedName("support_fota") val supportFota: Int = 0,
        @SerializedName("support_fota_local") val supportFotaLocal: Int = 0
    )

    data class Submodule(
        @SerializedName("version") val version: String = ""
    )
}
