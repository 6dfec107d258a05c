/*
 * Wraps the inherited service for account calls: a temporary key for the user icon bucket, the
 * current user's info, and profile edits. Each update method builds a fresh String map with only
 * its own keys and sends it through the one updateUserInfo call.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.Response

class AccountRepository : BaseRepository() {

    /**
     * Every call passes the same fixed arguments, including the "images/usericons" path and
     * "centerplatform", so no caller input changes this request.
     */
    suspend fun getBucketTemporaryAk(): Response<Any> =
        service.getBucketTemporaryAk(true, "images/usericons", true, "centerplatform")

    suspend fun updateUserIcon(url: String): Response<Any> {
        val params = mutableMapOf<String, String>()
        params["iconUrl"] = url
        return service.updateUserInfo(params)
    }

    suspend fun updateUserName(name: String): Response<Any> {
        val params = mutableMapOf<String, String>()
        params["nickName"] = name
        return service.updateUserInfo(params)
    }

    suspend fun updateUserArea(province: String, city: String, county: String): Response<Any> {
        val params = mutableMapOf<String, String>()
        params["province"] = province
        params["city"] = city
        params["county"] = county
        return service.updateUserInfo(params)
    }

    /**
     * The map holds only strings, so the number is sent as its text; for example, 1 becomes "1".
     */
    suspend fun updateUserSex(sex: Int): Response<Any> {
        val params = mutableMapOf<String, String>()
        params["sex"] = sex.toString()
        return service.updateUserInfo(params)
    }

    suspend fun updateUserBirthday(birthday: String): Response<Any> {
        val params = mutableMapOf<String, String>()
        params["birthday"] = birthday
        return service.updateUserInfo(params)
    }

    /**
     * App.instance.userInfo and its userId must both be non-null, or !! throws
     * NullPointerException before any request is made.
     */
    suspend fun getUserInfo(): Response<Any> =
        service.getUserInfo(App.instance.userInfo?.userId!!)

    data class UserProfile(
        val userId: Int,
        val nickName: String,
        val iconUrl: String,
        val userPhone: String,
        val brand: String,
        val province: String,
        val city: String,
        val county: String,
        val sex: Int,
        val birthday: String,
        val bikeUserCityName: String,
        val function: String?
    )
}
