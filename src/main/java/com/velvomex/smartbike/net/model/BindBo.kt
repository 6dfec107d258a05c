/*
 * Mutable record of one bound vehicle: identifiers, lock and feature flags, model details and
 * owner data, and it is Serializable through java.io.
 */
package com.velvomex.smartbike.net.model

import java.io.Serializable

class BindBo : Serializable {
    var code: String? = null
    /**
     * Non-null and starts empty, unlike most string fields, so readers need no null check.
     */
    var alarmCode: String = ""
    var bleMac: String? = null
    var bindDate: Long? = null
    var boxCode: String? = null
    var brand: String? = null
    var capabilityCodes: List<String>? = null
    var color: String? = null
    /**
     * A nullable Boolean keeps null apart from false, so an unset lock state differs from a
     * reported false.
     */
    var saddleLock: Boolean? = null
    var alarmIdentifyCode: String? = null
    var supportPass: Boolean = false
    var deviceName: String? = null
    /**
     * Starts true, while the other non-null flags start false.
     */
    var mainTag: Boolean = true
    /**
     * Declared val with a null initializer, so Kotlin code cannot assign it later.
     */
    val vehicleModelId: String? = null
    var modelName: String? = null
    var seriesName: String? = null
    var supplier: String? = ""
    var seriesId: String? = null
    var supportEdge: Boolean = false
    var supportLight: Boolean = false
    var supportOta: Boolean = false
    var trunkLock: Boolean? = null
    var memberPositioningState: Boolean? = null
    var memberViewTrajectoryState: Boolean? = null
    var password: String? = ""
    var frameNo: String? = ""
    var imgUrl: String? = ""
    var vehicleUserId: String? = ""
    var materialCode: String? = ""
    var ability: String = ""
    var useCapabilityTag: Boolean? = false
}
