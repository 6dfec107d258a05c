/*
 * Fetches the share family list for an id by delegating to the inherited service.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response

class UserManageRepository : BaseRepository() {
    /**
     * 获取共享用户列表
     */
    suspend fun getFamily(id: String): Response<Any> {
        return service.getShareFamily(id)
    }
}
