/*
 * Exposes the account logoff and deregister calls of the backend service.
 */
package com.velvomex.smartbike.repository

class SettingRepository : BaseRepository() {
    /**
     * 注销
     */
    suspend fun logoff() = service.logoff()

    /**
     * 注销
     */
    suspend fun deregister() = service.deregister()
}
