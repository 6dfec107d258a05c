/*
 * Wraps the inherited service's pricing, order and payment calls as suspend functions that pass
 * their arguments straight through and return the service's Response unchanged. The nested data
 * classes describe an order request, order info, and a payment response that carries both WeChat
 * and Alipay fields.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.PriceModelPackage
import com.velvomex.smartbike.net.model.Response

/**
 * 价格与支付数据仓库
 *
 */
class PayRepository : BaseRepository() {

    suspend fun getPriceModel(modelId: String): Response<PriceModelPackage> {
        return service.getModelPriceTemplate(modelId)
    }

    /**
     * Adds the current user's id from the application singleton; the !! throws
     * NullPointerException if userInfo is still null, so call this only after userInfo has been
     * set.
     */
    suspend fun calculatePrice(priceTemplateId: String, days: Int): Response<Any> {
        return service.calculatePrice(
            priceTemplateId,
            days,
            App.instance.userInfo!!.userId
        )
    }

    suspend fun orderPay(): Response<Any> {
        return service.orderPay(OrderInfo(1, "1111111111", "测试套餐购买", 6, 2))
    }

    suspend fun orderCreate(request: OrderRequest): Response<Any> {
        return service.orderCreate(request)
    }

    suspend fun checkPay(id:String,payWay:Int): Response<Any> {
        return service.checkPay(id,payWay)
    }



    data class OrderRequest(
        val vehicleUserId: String,
        val priceTemplateId: String,
        val days: Int,
        val payWay: Int
    )

    data class OrderInfo(
        val amount: Int,
        val orderCode: String,
        val description: String,
        val payCategory: Int,
        val payWay: Int
    )


    /**
     * wechatpay and tradeNo are nullable while aliPayOrderStr is not, so callers must null-check
     * the WeChat branch.
     */
    data class PayResponse(
        val wechatpay: WechatPayInfo?,
        val tradeNo: String?,
        val payWay: Int,
        val amount: Int,
        val aliPayOrderStr: String,
        val orderId: Int,
        val payCode: String
    )



    data class WechatPayInfo(
        val timestamp: String,
        val nonceStr: String,
        val packageVal: String,
        val signType: String,
        val paySign: String,
        val tradeNo: String,
        val amount: Int,
        val prepayId: String,
        val payCode: String
    )
}
