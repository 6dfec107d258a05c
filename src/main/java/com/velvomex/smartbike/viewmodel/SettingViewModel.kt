/*
 * Account actions for the settings screen, each run through apiDSL on the repository.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velvomex.smartbike.repository.SettingRepository

class SettingViewModel : BaseViewModel<SettingRepository>() {

    /**
     * Set to true when deregister succeeds and false when it fails; logoff never sets it.
     */
    val success = MutableLiveData<Boolean>()

    fun logoff() = launch {
        apiDSL {
            onRequest { repository.logoff() }
            // The logoff result is discarded, so observers get no signal.
            onResponse { }
        }
    }

    fun deregister() = launch {
        apiDSL {
            onRequest {
                repository.deregister()
            }
            onResponse {
                success.postValue(true)
            }
            onError {
                success.postValue(false)
            }
        }
    }

}
