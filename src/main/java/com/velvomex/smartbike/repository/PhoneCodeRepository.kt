/*
 * Sends the two phone-login requests: asking for an SMS code, and logging in with one. Each method
 * fills a fresh request object with the phone number, the current time in milliseconds and a
 * random UUID. It then serializes the object with Gson, RSA-encrypts the JSON bytes under the same
 * public key and posts a single-entry map through the inherited service. No state is kept between
 * calls, so this class lets getCode and codeLogin run in any order.
 */
package com.velvomex.smartbike.repository

import com.google.gson.Gson
import com.velvomex.smartbike.net.model.Response
import com.velvomex.smartbike.net.model.SendSmsCodeBo
import com.velvomex.smartbike.net.model.SmsCodeLoginBo
import com.velvomex.smartbike.util.RSAUtils
import java.util.UUID

class PhoneCodeRepository : BaseRepository() {

    suspend fun getCode(phone: String): Response<Any> {
        val sendSmsCodeBo = SendSmsCodeBo()
        sendSmsCodeBo.phone = phone
        sendSmsCodeBo.date = System.currentTimeMillis()
        // The timestamp and the new UUID make the plaintext differ on every call, even for the
        // same phone number.
        sendSmsCodeBo.uid = UUID.randomUUID().toString()

        val paramMap = HashMap<String, String>()
        // The whole object is serialized to JSON, RSA-encrypted with the public key (setting
        // smartbike.rsa_public_key, else the embedded one), and sent as the map's only entry, "code".
        paramMap["code"] = RSAUtils.encrypt(
            Gson().toJson(sendSmsCodeBo).toByteArray(),
            RSAUtils.getPublicKey(System.getProperty("smartbike.rsa_public_key", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiAu3MmwsOYFD8mlucaw9Ylb+/iznPcaQugKhepl/rpuSllnE7KxGGoj80xI+4wH+BPQQep7l2XzSKdR0hjrqaI/jFoBzKAPSkyS80VW0pAOJRa3czC8N0VsAQQWuAXvrXG0CHX9vqZs0L3M7KiQSqGAXgPkyEABId/1BAOcmj0XP8Zaxe3GsC9CCEO6kvWu8ty4JFUUc71kmC3uXe4PRPAVZ3sSBQsCeax186MIy/xFNYutfvGkM+lzf/UoZbi+37+xSRtnjOdyUkYhsPv8MP/uIKI1wKc0XtFdvXErSSNinw0i/63l0BKhnt1ELQo1qjeePlt22DVXkrzI/+J99hQIDAQAB"))
        )

        return service.getPhoneCode(paramMap)
    }

    suspend fun codeLogin(phone: String, code: String): Response<Any> {
        val userPhoneIdLoginBo = SmsCodeLoginBo()
        userPhoneIdLoginBo.phone = phone
        userPhoneIdLoginBo.smsCode = code
        userPhoneIdLoginBo.uid = UUID.randomUUID().toString()
        userPhoneIdLoginBo.date = System.currentTimeMillis()

        val paramMap = HashMap<String, String>()
        // Uses the same encryption and the same single "code" key as getCode; only the payload
        // type differs, which adds the user's smsCode.
        paramMap["code"] = RSAUtils.encrypt(
            Gson().toJson(userPhoneIdLoginBo).toByteArray(),
            RSAUtils.getPublicKey(System.getProperty("smartbike.rsa_public_key", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiAu3MmwsOYFD8mlucaw9Ylb+/iznPcaQugKhepl/rpuSllnE7KxGGoj80xI+4wH+BPQQep7l2XzSKdR0hjrqaI/jFoBzKAPSkyS80VW0pAOJRa3czC8N0VsAQQWuAXvrXG0CHX9vqZs0L3M7KiQSqGAXgPkyEABId/1BAOcmj0XP8Zaxe3GsC9CCEO6kvWu8ty4JFUUc71kmC3uXe4PRPAVZ3sSBQsCeax186MIy/xFNYutfvGkM+lzf/UoZbi+37+xSRtnjOdyUkYhsPv8MP/uIKI1wKc0XtFdvXErSSNinw0i/63l0BKhnt1ELQo1qjeePlt22DVXkrzI/+J99hQIDAQAB"))
        )

        return service.codeLogin(paramMap)
    }

}
