/*
 * Holds the access and refresh token pair as a Serializable object, with both tokens defaulting to
 * empty strings.
 */
package com.velvomex.smartbike.net.model

import java.io.Serializable

class Token : Serializable {
    var accessToken: String = ""
    var refreshToken: String = ""
}
