/*
 * Wraps the service's key endpoints as suspend calls. getKeys fetches a vehicle user's keys,
 * updateKeys replaces the whole list in one UpdateListBean, and updateKeyName sends one key in a
 * KeyUpdateBean.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.Response

class KeyRepository : BaseRepository() {
    data class TelecontrolKey(
        val name: String,
        val count: Int,
        val index: Int,
        val pro: Int,
        val keyId: String,
        val id: Int
    )

    data class UpdateListBean(
        val userPhone: String,
        val vehicleUserId: String,
        val alarmCode: String,
        val telecontrolKeys: List<TelecontrolKey>
    )

    data class KeyUpdateBean(
        val vehicleUserId: String,
        val telecontrolKey: TelecontrolKey
    )

    suspend fun getKeys(vehicleUserId: String) = service.getKeys(vehicleUserId)
    suspend fun updateKeys(vehicleUserId: String, alarmCode: String, keysListData: List<TelecontrolKey>): Response<Any> {
        /**
         * The signed-in user's phone is read at call time, and the !! throws NullPointerException
         * if userInfo is null, so call this only after login.
         */
        return service.updateAllKey(UpdateListBean(App.instance.userInfo!!.phone, vehicleUserId, alarmCode, keysListData))
    }
    suspend fun updateKeyName(vehicleUserId: String, keyInfo: TelecontrolKey):Response<Any> {
        return service.updateKey(KeyUpdateBean(vehicleUserId, keyInfo))
    }

}
