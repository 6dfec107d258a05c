/*
 * Fetches a bike's plan, firmware version and SIM card details through DeviceInfoRepository and
 * posts each result to LiveData for observers. Requests for plan and version first find the user's
 * device whose alarmCode equals the current bike's mac. A non-empty plan response is cached
 * app-wide as a ComboBean, and its frameNo triggers the SIM lookup, so simCardInfo fills after
 * getUserCombo succeeds or when getSimCardInfo is called directly.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.ComboBean
import com.velvomex.smartbike.net.model.SimCardInfo
import com.velvomex.smartbike.net.model.VehicleComboData
import com.velvomex.smartbike.repository.DeviceInfoRepository
import kotlinx.coroutines.Job

class DeviceInfoViewModel : BaseViewModel<DeviceInfoRepository>() {

    /**
     * Receives null when the plan response carries no data.
     */
    val combo = MutableLiveData<VehicleComboData>()
    val bluetoothVersion = MutableLiveData<String>()
    val currentVersion = MutableLiveData<String>()
    val simCardInfo = MutableLiveData<SimCardInfo>()

    fun getUserCombo() = launch {
        apiDSL<Any> {
            onRequest {
                val bo =
                    App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }
                // With no matching device, bo is null and the id sent is the string "null", since
                // toString on a null value gives that text.
                repository.getUserCombo(bo?.vehicleUserId.toString())
            }
            onResponse {
                // A null data field gives length 0 and takes the else branch.
                val length = it.data?.toString()?.length ?: 0
                if (length > 0) {
                    val data =
                        Gson().fromJson(
                            Gson().toJson(it.data as LinkedTreeMap<*, *>),
                            VehicleComboData::class.java
                        )
                    val combo =
                        ComboBean(
                            currentBikeInfo?.mac,
                            data.state,
                            data.endDate,
                            data.frameNo
                        )
                    App.instance.combo = combo

                    // The SIM request is launched before the plan is posted.
                    getSimCardInfo(data.frameNo)
                    this@DeviceInfoViewModel.combo.postValue(data)
                } else {
                    this@DeviceInfoViewModel.combo.postValue(null)
                }
            }
        }
    }

    fun getDeviceInfo() = launch {
        // With no device matching the current mac, or one without a 4G box, no request is made and
        // currentVersion keeps its old value.
        App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }?.takeIf { !it.boxCode.isNullOrEmpty() }?.let { bo ->
            apiDSL<Any> {
                onRequest { repository.getDeviceInfo(bo.boxCode.toString()) }
                onResponse {
                    val data = it.data as LinkedTreeMap<*, *>
                    val softVersion = data["softVersion"] as String
                    currentVersion.postValue(softVersion)
                }
            }
        }
    }

    /**
     * frameNo comes from the plan response when called from getUserCombo.
     */
    fun getSimCardInfo(frameNo: String) = launch {
        apiDSL<Any> {
            onRequest { repository.getSimCardInfo(frameNo) }
            onResponse {
                val data =
                    Gson().fromJson(
                        Gson().toJson(it.data as LinkedTreeMap<*, *>),
                        SimCardInfo::class.java
                    )
                simCardInfo.postValue(data)
            }
        }
    }
}
