/*
 * Finds the user device whose alarmCode matches the current bike's mac and requests family data
 * for that device's vehicleUserId. It then publishes the parsed result as UserData through
 * shareData.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.UserData
import com.velvomex.smartbike.repository.UserManageRepository

class UserManageViewModel : BaseViewModel<UserManageRepository>() {
    val shareData = MutableLiveData<UserData>()

    fun getFamily() = launch {
        apiDSL {
            val device =
                App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
            // Without a matching device or a non-empty vehicleUserId, no onRequest or onResponse
            // is registered, and shareData is left unchanged.
            if (device != null && !device.vehicleUserId.isNullOrEmpty()) {
                onRequest {
                    repository.getFamily("${device.vehicleUserId}")
                }
                onResponse {
                    // Converts the untyped map in the response into UserData by serialising it to
                    // JSON and parsing it back.
                    val userData = Gson().fromJson(
                        Gson().toJson(it.data as LinkedTreeMap<*, *>),
                        UserData::class.java
                    )
                    shareData.postValue(userData)
                }
            }
        }
    }
}
