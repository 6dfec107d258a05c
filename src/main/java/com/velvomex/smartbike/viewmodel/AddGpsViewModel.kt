/*
 * Binds a 4G GPS code to the user's vehicle whose alarmCode matches the current bike's mac. The
 * outcome is logged as a "gps_add_click" event, and on success the vehicle list is refreshed.
 * getUserVehicles re-parses that list into BindBo objects, attaches the matching entry to the
 * current bike and stores it in bikeInfo. It then caches the whole list in App and posts success.
 * addGps reads that cached list on later calls.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.repository.AddGpsRepository
import com.velvomex.smartbike.util.StringUtils
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class AddGpsViewModel : BaseViewModel<AddGpsRepository>() {

    /**
     * Only getUserVehicles writes to this, and only ever with true, once a refresh has completed.
     */
    var success = MutableLiveData<Boolean>()

    fun addGps(code: String) = launch {
        apiDSL {
            onRequest {
                // If the cached list is null or has no match, userDevice is null, and the safe
                // call followed by toString() sends the string "null" as the vehicle id.
                val userDevice = App.instance.getUserDevice()?.firstOrNull {
                    it.alarmCode == currentBikeInfo?.mac
                }
                repository.bind4G(userDevice?.vehicleUserId.toString(), code)
            }

            onResponse {
                val json = JSONObject()
                    .put("is_success", true)
                    .put("gps_id", code)
                    .put("add_time", StringUtils.formatTimestampToDateTime(System.currentTimeMillis()))
                uploadJEvent("gps_add_click", json)
                // The refresh runs only after a successful bind, so the cached device list and
                // bikeInfo pick up the new GPS binding.
                getUserVehicles()
            }
            // The failure event carries the same fields as the success event, plus the error
            // message as "reason".
            onError {
                val json = JSONObject()
                    .put("is_success", false)
                    .put("gps_id", code)
                    .put("add_time", StringUtils.formatTimestampToDateTime(System.currentTimeMillis()))
                    .put("reason", it.msg)
                uploadJEvent("gps_add_click", json)
            }
        }
    }

    fun getUserVehicles() = launch {
        apiDSL {
            onRequest {
                repository.getUserVehicles()
            }

            onResponse {
                val result =
                    Gson().fromJson<List<BindBo>>(
                        Gson().toJson(it.data as ArrayList<*>),
                        object : TypeToken<List<BindBo>>() {}.type
                    )

                // When the account has no vehicles left, the loop below cannot set bikeInfo, so it
                // is cleared here.
                if (result.isEmpty() && currentBikeInfo != null) {
                    bikeInfo = null
                }

                // Every entry whose alarmCode equals the current mac is attached in turn, so if
                // several match, the last one is kept.
                for (bo in result) {
                    if (bo.alarmCode == currentBikeInfo?.mac) {
                        val info = currentBikeInfo
                        info?.bindBo = bo
                        bikeInfo = info
                    }
                }
                // The list is cached even when it is empty, so the device lookup in addGps always
                // uses the latest server state.
                App.instance.setUserDevice(result)
                success.postValue(true)
            }
        }
    }
}
