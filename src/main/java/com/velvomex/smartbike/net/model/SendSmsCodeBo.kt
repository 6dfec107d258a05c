package com.velvomex.smartbike.net.model

/**
 * Request for an SMS code, sent RSA-encrypted as JSON.
 */
class SendSmsCodeBo {
    var phone: String = ""
    var date: Long = 0L
    var uid: String = ""
}
