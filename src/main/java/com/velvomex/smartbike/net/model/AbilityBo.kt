/*
 * Serializable capability record whose fields default to zero or empty strings until assigned.
 */
package com.velvomex.smartbike.net.model

import java.io.Serializable

class AbilityBo : Serializable {
    var state: Int = 0
    var vehicleCapabilityId: String = ""
    var capabilityCode: String = ""
    var capabilityValue: String = ""
    var remark: String = ""
}
