package com.velvomex.smartbike.net.model

/**
 * SMS-code login, sent RSA-encrypted as JSON.
 */
class SmsCodeLoginBo {
    var phone: String = ""
    var smsCode: String = ""
    var uid: String = ""
    var date: Long = 0L
}
