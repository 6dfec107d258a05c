/*
 * Requests SIM card information for a frame number through the inherited service, returning its
 * Response.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response

class WebRepository : BaseRepository() {

    /**
     * 获取sim卡信息
     */
    suspend fun getSimCardInfo(
        frameNo: String
    ): Response<Any> {
        return service.getSimCardInfo(frameNo)
    }
}
