/*
 * Renames a bound device on the server and, once that succeeds, copies the new name into the app's
 * cached device list.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.repository.ChooseDeviceRepository

class ChooseDeviceViewModel: BaseViewModel<ChooseDeviceRepository>() {
    val success = MutableLiveData<Boolean>()
    fun changeDeviceName(name: String, bindBo: BindBo) = launch {
        apiDSL {
            onRequest { repository.changeDeviceName(bindBo.vehicleUserId.toString(), name) }
            onResponse {
                // Every cached entry with the same alarmCode gets the new name. A failed request
                // changes neither the cache nor success.
                App.instance.userDevice?.forEach { bo ->
                    if (bo.alarmCode == bindBo.alarmCode) {
                        bo.deviceName = name
                    }
                }
                success.postValue(true)
            }

        }
    }
}
