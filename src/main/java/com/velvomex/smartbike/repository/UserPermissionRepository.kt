/*
 * Share-member add, edit and removal calls that hand their request objects to the inherited
 * service unchanged, along with the two request body types they use.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response

class UserPermissionRepository : BaseRepository() {

    data class VehicleRemove(
        val vehicleUserId: String,
        val memberUserId: Int
    )

    /**
     * 新增分享成员
     */
    suspend fun addUser(shareInfo: VehicleShareInfo): Response<Any> {
        return service.addShareMember(shareInfo)
    }

    /**
     * 修改分享成员
     */
    suspend fun editUser(shareInfo: VehicleShareInfo): Response<Any> {
        return service.updateShareMember(shareInfo)
    }

    /**
     * 删除分享成员 memberUserId
     */
    suspend fun deleteUser(removal: VehicleRemove): Response<Any> {
        return service.removeShareMember(removal)
    }

    /**
     * expireDate and userId are nullable yet default to -1 and 0, so they are null only when a
     * caller passes null explicitly.
     */
    data class VehicleShareInfo(
        val vehicleUserId: String,
        val memberUserPhone: String,
        val positioningState: Boolean,
        val viewTrajectoryState: Boolean,
        val password: String,
        val expireDate: Int? = -1,
        val userId: Int? = 0,
    )
}
