/*
 * Loads, replaces and renames a bike's remote-control keys through KeyRepository and publishes
 * results as LiveData. Each network method first requires a current bike of type 0. It then finds
 * the user device whose alarmCode equals that bike's mac and goes on only when that device has a
 * non-empty vehicleUserId; otherwise nothing is requested or posted. Fetched keys go to keys, a
 * rename success goes to success, and a full update posts nothing. convertToTelecontrolKey maps a
 * key read through the BLE SDK into the repository's key type used by the other methods.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvera.blesdk.common.value.OpRemoteController
import com.velvomex.smartbike.App
import com.velvomex.smartbike.repository.KeyRepository

class KeyViewModel : BaseViewModel<KeyRepository>() {

    /**
     * Filled only by getKeys, so observers see no value until a fetch succeeds.
     */
    val keys = MutableLiveData<List<KeyRepository.TelecontrolKey>>()
    /**
     * Only ever set to true, after changeKeyName's request succeeds.
     */
    val success = MutableLiveData<Boolean>()

    // Separate JVM name so it does not clash with the getter of `keys`
    @JvmName("getKeys_2")
    fun getKeys() = launch {
        val bikeInfo = currentBikeInfo
        if (bikeInfo != null && bikeInfo.type == 0) {
            val bindBo = App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
            if (bindBo != null) {
                if (bindBo.vehicleUserId?.isNotEmpty() == true) {
                    apiDSL<Any> {
                        onRequest { repository.getKeys(App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }?.vehicleUserId.toString()) }
                        onResponse {
                            val listType = object : TypeToken<List<KeyRepository.TelecontrolKey>>() {}.type
                            // The response data arrives untyped; serialising it back to JSON and
                            // parsing with listType yields typed TelecontrolKey objects, and a
                            // payload that is not an ArrayList fails the cast.
                            val keyList = Gson().fromJson<List<KeyRepository.TelecontrolKey>>(Gson().toJson(it.data as ArrayList<*>), listType)
                            keys.postValue(keyList)
                        }
                    }
                }
            }
        }
    }

    fun updateAllKeys(list: List<KeyRepository.TelecontrolKey>) = launch {
        val bikeInfo = currentBikeInfo
        if (bikeInfo != null && bikeInfo.type == 0) {
            val bindBo = App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
            if (bindBo != null) {
                if (bindBo.vehicleUserId?.isNotEmpty() == true) {
                    apiDSL<Any> {
                        onRequest {
                            // Sends the device's alarmCode alongside its vehicleUserId, unlike the
                            // other two requests.
                            repository.updateKeys(
                                App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }?.vehicleUserId.toString(),
                                App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }?.alarmCode.toString(),
                                list
                            )
                        }
                        // Empty handler: callers get no LiveData signal that the update finished.
                        onResponse {
                        }
                    }
                }
            }
        }
    }

    fun changeKeyName(keyInfo: KeyRepository.TelecontrolKey) = launch {
        val bikeInfo = currentBikeInfo
        if (bikeInfo != null && bikeInfo.type == 0) {
            val bindBo = App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
            if (bindBo != null) {
                if (bindBo.vehicleUserId?.isNotEmpty() == true) {
                    apiDSL<Any> {
                        onRequest { repository.updateKeyName(App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }?.vehicleUserId.toString(), keyInfo) }
                        onResponse { success.postValue(true) }
                    }
                }
            }
        }
    }

    /**
     * Formats id as eight lowercase hex digits for both string fields, for example id 255 gives
     * "000000ff", while the last field keeps the raw number.
     */
    fun convertToTelecontrolKey(keyInfo: OpRemoteController.KeyInfo): KeyRepository.TelecontrolKey {
        return KeyRepository.TelecontrolKey(
            String.format("%08x", keyInfo.id),
            keyInfo.keyCount,
            keyInfo.index,
            keyInfo.prop,
            String.format("%08x", keyInfo.id),
            keyInfo.id
        )
    }
}
