/*
 * Mutable, Serializable user profile, used as the element type of UserData.membersUsers.
 */
package com.velvomex.smartbike.net.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserInfo : Serializable {
    var userId = 0
    var userName = ""
    /**
     * Gson reads either a "phone" or a "userPhone" JSON key into this field, and always writes it
     * back as "phone".
     */
    @SerializedName("phone", alternate = ["userPhone"])
    var phone = ""
    var nickName = ""
    var enable = true
    var password = ""
    var positioningState: Boolean? = false
    var viewTrajectoryState: Boolean? = false
    var iconUrl: String? = null
}
