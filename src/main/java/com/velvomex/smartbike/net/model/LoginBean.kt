/*
 * Holds a login result: new-user flag, token and user info, serializable.
 */
package com.velvomex.smartbike.net.model

import java.io.Serializable

class LoginBean : Serializable {
    var isNewUser = false
    var token: Token? = null
    var userInfo: UserInfo? = null
}
