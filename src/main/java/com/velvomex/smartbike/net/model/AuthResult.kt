package com.velvomex.smartbike.net.model

/**
 * Alipay auth answer; resultCode is the result_code pair inside result.
 */
class AuthResult(rawResult: Map<String, String>?, removeBrackets: Boolean) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val resultCode: String? = rawResult?.get("result")?.split("&")
        ?.firstOrNull { it.startsWith("result_code") }
        ?.substringAfter("=")
        ?.let { if (removeBrackets) it.removeSurrounding("\"") else it }
}
