/*
 * Fetches the user's orders through the inherited service and defines OrderDetails for one order's
 * fields.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response

/**
 * 订单数据仓库
 *
 */
class OrderRepository : BaseRepository() {

    /**
     * The body comes back untyped as Any, so callers must convert it themselves.
     */
    suspend fun getUserOrders(): Response<Any> {
        return service.getUserOrders()
    }

    data class OrderDetails(
        val frameNo: String,
        val itemId: Int,
        val vehicleName: String,
        val days: Int,
        val imei: String,
        val payWay: Int,
        val orderCode: String,
        val payState: Int,
        val refundDate: Long,
        val createDate: Long,
        val paidPrice: Double,
        val payDate: Long
    )
}
