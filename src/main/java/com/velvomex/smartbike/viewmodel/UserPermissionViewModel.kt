/*
 * Sends add, edit and remove requests for users who share the current bike, each inside launch and
 * apiDSL from the base view model. Each call first finds the user-device entry whose alarmCode
 * matches the current bike's mac and builds its repository request from that entry. On success
 * each shows a toast and posts true to editSuccess. Only addUser uploads an analytics event, on
 * both success and failure.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velvomex.smartbike.App
import com.velvomex.smartbike.repository.UserPermissionRepository
import com.velvomex.smartbike.util.StringUtils
import org.json.JSONObject

class UserPermissionViewModel : BaseViewModel<UserPermissionRepository>() {
    /**
     * Receives true after any of the three requests succeeds; nothing in this class posts false.
     */
    val editSuccess = MutableLiveData<Boolean>()
    fun addUser(phone: String, locationPermission: Boolean, trajectoryPermission: Boolean) = launch {
        // Picks the user-device entry whose alarmCode equals the current bike's mac. If there is
        // none, or userDevice or currentBikeInfo is null, device is null.
        val device = App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }

        // On a null device, vehicleUserId.toString() and password.toString() give the string "null",
        // so the request is still built and sent.
        val params = UserPermissionRepository.VehicleShareInfo(
            device?.vehicleUserId.toString(),
            phone,
            locationPermission,
            trajectoryPermission,
            device?.password.toString()
        )


        apiDSL {
            onRequest { repository.addUser(params) }

            onResponse {
                val properties = JSONObject()
                    .put("is_success", true)
                    .put("user_id", App.instance.userInfo?.userId)
                    .put("add_time", StringUtils.formatTimestampToDateTime(System.currentTimeMillis()))
                uploadJEvent("user_add_member_click", properties)
                showToast("邀请成功")
                // postValue, unlike setValue, can be called from a thread other than the main one.
                editSuccess.postValue(true)

            }
            // A failed add only uploads the event, so there is no toast and editSuccess stays
            // unchanged.
            onError {
                val properties = JSONObject()
                    .put("is_success", false)
                    .put("reason", it.msg)
                    .put("userID", App.instance.userInfo?.userId)
                    .put("Add time", StringUtils.formatTimestampToDateTime(System.currentTimeMillis()))
                uploadJEvent("user_add_member_click", properties)
            }
        }
    }

    /**
     * Uses the same device lookup and "null" fallback as addUser, and also passes -1 and the given
     * id as the last two VehicleShareInfo arguments.
     */
    fun editUser(id: Int, phone: String, locationPermission: Boolean, trajectoryPermission: Boolean) = launch {
        val device = App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }

        val params = UserPermissionRepository.VehicleShareInfo(
            device?.vehicleUserId.toString(),
            phone,
            locationPermission,
            trajectoryPermission,
            device?.password.toString(),
            -1,
            id
        )

        // Has no onError, so a failed edit gives no toast and no editSuccess update here.
        apiDSL {
            onRequest { repository.editUser(params) }

            onResponse {
                showToast("编辑成功")
                editSuccess.postValue(true)

            }
        }
    }


    fun removeUser(id: Int) = launch {
        val device = App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }

        // Sends only vehicleUserId and the id, with no password, and has no onError either.
        val params = UserPermissionRepository.VehicleRemove(
            device?.vehicleUserId.toString(),
            id
        )

        apiDSL {
            onRequest { repository.deleteUser(params) }

            onResponse {
                showToast("删除成功")
                editSuccess.postValue(true)

            }
        }
    }
}
