/*
 * Serializable user record. Its membersUsers elements are UserInfo, which is also Serializable, so
 * the whole object graph can be serialized.
 */
package com.velvomex.smartbike.net.model

import java.io.Serializable

data class UserData(
    val id: String,
    val userId: Int,
    val vehicleUserSharingUserId: Int,
    val userPhone: String,
    val userNickName: String,
    val membersUsers: List<UserInfo>
) : Serializable
