/*
 * Looks up a user by phone number and publishes the result through two LiveData fields: the parsed
 * user and whether the lookup succeeded.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvomex.smartbike.net.model.UserInfo
import com.velvomex.smartbike.repository.AddUserRepository

class AddUserViewModel: BaseViewModel<AddUserRepository>() {
    val isRegister = MutableLiveData<Boolean>()
    val user = MutableLiveData<UserInfo>()
    fun getUserByPhone(phone: String) = launch {
        apiDSL {
            onRequest { repository.getUserByPhone(phone) }
            onResponse {
                val gson = Gson()

                // The untyped map in data is turned back into JSON and parsed again so that it
                // becomes a typed UserInfo.
                user.postValue(
                    gson.fromJson(
                        ( Gson().toJson((it.data as LinkedTreeMap<*, *>)) ),
                        UserInfo::class.java
                    )
                )
                isRegister.postValue(true)
            }
            // A failed request posts false and leaves user unchanged.
            onError { isRegister.postValue(false) }
        }
    }


}
