package com.velvomex.smartbike.net.model

/**
 * Alipay payV2 answer: resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
}
