/*
 * Fetches and selects a vehicle service combo for the current bike and publishes the result. Both
 * requests find the user's vehicle by matching a device alarmCode to the current bike's mac.
 * pickCombo then calls getUserCombo to reload the combo. getUserCombo turns the reply into a
 * ComboBean, stores it on App and posts it to combo.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.ComboBean
import com.velvomex.smartbike.net.model.VehicleComboData
import com.velvomex.smartbike.repository.SmartServiceRepository

class SmartServiceViewModel : BaseViewModel<SmartServiceRepository>() {

    val combo = MutableLiveData<ComboBean>()

    fun pickCombo() {
        launch {
            apiDSL {
                onRequest {
                    val vehicleUserId =
                        App.instance.userDevice?.firstOrNull {
                            it.alarmCode == currentBikeInfo?.mac
                        }?.vehicleUserId
                    // With no matching device the id is null, and toString sends the text "null".
                    repository.pickCombo(vehicleUserId.toString())
                }

                onResponse {
                    getUserCombo()
                }
            }
        }
    }

    fun getUserCombo() {
        launch {
            apiDSL {
                onRequest {
                    val vehicleUserId =
                        App.instance.userDevice?.firstOrNull {
                            it.alarmCode == currentBikeInfo?.mac
                        }?.vehicleUserId
                    repository.getUserCombo(vehicleUserId.toString())
                }

                onResponse {
                    // The untyped reply map is serialised back to JSON and then parsed into
                    // VehicleComboData.
                    val vehicleComboData = Gson().fromJson(
                        Gson().toJson(it.data as LinkedTreeMap<*, *>),
                        VehicleComboData::class.java
                    )
                    // The mac comes from the current bike; the other three fields come from the
                    // reply.
                    val c = ComboBean(
                        currentBikeInfo?.mac,
                        vehicleComboData.state,
                        vehicleComboData.endDate,
                        vehicleComboData.frameNo
                    )
                    App.instance.combo = c
                    combo.postValue(c)
                }
            }
        }
    }

}
