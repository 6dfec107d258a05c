/*
 * Drives login by SMS code. getCode and codeLogin each launch an apiDSL request through the
 * repository and post the result to a lazily created FleetingLiveData that the screen observes.
 * codeLogin also reports analytics events through uploadJEvent when a login succeeds and when it
 * fails.
 */
package com.velvomex.smartbike.viewmodel

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvomex.smartbike.net.model.LoginBean
import com.velvomex.smartbike.net.model.Response
import com.velvomex.smartbike.repository.PhoneCodeRepository
import com.velvomex.smartbike.util.FleetingLiveData
import org.json.JSONObject

class PhoneCodeViewModel : BaseViewModel<PhoneCodeRepository>() {
    val codeSuccess by lazy { FleetingLiveData<Response<Any>>() }
    fun getCode(phone: String) = launch {
        apiDSL {
            onRequest {
                repository.getCode(phone)
            }

            onResponse {
                codeSuccess.postValue(it)
            }

            // Errors go to the same codeSuccess stream as successes, so observers must check the
            // Response itself to tell the two outcomes apart.
            onError {
                codeSuccess.postValue(it)
            }
        }
    }
    val loginSuccess by lazy { FleetingLiveData<LoginBean>() }
    fun codeLogin(phone: String, code: String) = launch {
        apiDSL {
            onRequest {
                repository.codeLogin(phone, code)
            }
            onResponse {
                try {
                    val gson = Gson()
                    // The data arrives as a Gson LinkedTreeMap, so it is turned back into JSON and
                    // parsed as a LoginBean. A non-map payload throws, and the catch below drops
                    // it: nothing is posted and no events are sent.
                    val s = Gson().toJson(it.data as LinkedTreeMap<*, *>)
                    val loginBo = gson.fromJson(s, LoginBean::class.java)
                    loginSuccess.postValue(loginBo)

                    // New users get an extra register event before the login_in event that every
                    // parsed login sends.
                    if (loginBo.isNewUser) {
                        uploadJEvent(eventId = "register", params = JSONObject().put("is_success", true).put("user_id", loginBo.userInfo?.userId))
                    }
                    uploadJEvent(eventId = "login_in", params = JSONObject().put("method", "短信验证码登录").put("is_success", true).put("user_id", loginBo.userInfo?.userId))
                } catch (ignore: Exception) {
                }
            }
            onError {
                // A failed login sends login_in with is_success set to false and the error message
                // as the reason; loginSuccess is not posted.
                uploadJEvent(eventId = "login_in", params = JSONObject().put("method", "短信验证码登录").put("is_success", false).put("reason", it.msg.toString()))
            }
        }
    }
}
