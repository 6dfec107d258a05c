/*
 * Checks whether a newer app release exists. The release record arrives as an untyped Gson map, so
 * it is re-serialized into AppUpdateInfo. Its versionCode is then compared with the installed
 * app's: a newer release is posted to updateInfo, otherwise a toast is shown.
 */
package com.velvomex.smartbike.viewmodel

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvomex.smartbike.App
import com.velvomex.smartbike.repository.AboutUsRepository
import com.velvomex.smartbike.util.FleetingLiveData

class AboutUsViewModel : BaseViewModel<AboutUsRepository>() {

    val updateInfo: FleetingLiveData<AppUpdateInfo> by lazy {
        FleetingLiveData()
    }

    fun getNewVersion() = launch {
        apiDSL {
            onRequest {
                repository.getNewVersion()
            }

            onResponse {
                // The cast needs the response data to be a map. Turning it back into JSON and
                // parsing it again gives a typed AppUpdateInfo.
                val update =
                    Gson().fromJson(
                        Gson().toJson(it.data as LinkedTreeMap<*, *>), AppUpdateInfo::class.java
                    )
                val versionCode = repository.getAppVersionCode(App.instance())
                // The check is strictly greater, so a server versionCode of 12 against an
                // installed 12 shows the toast and posts nothing.
                if (update.versionCode > versionCode) {
                    updateInfo.postValue(update)
                } else {
                    showToast("当前已经是最新版本了")
                }
            }
        }
    }


    data class AppUpdateInfo(
        var updateState: Int = 0,
        val appId: String,
        val title: String,
        val content: String,
        val versionCode: Int,
        var versionName: String,
        val url: String,
        var remindTime: Int = -1
    )
}
