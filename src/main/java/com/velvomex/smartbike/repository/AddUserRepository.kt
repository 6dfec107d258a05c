/*
 * Looks up a user through the service by phone number, passing the number through unchanged.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response

class AddUserRepository : BaseRepository() {

    suspend fun getUserByPhone(phone: String): Response<Any> =
        service.getUserByPhone(phone)
}
