/*
 * Looks up firmware updates for the user's current bike and drives a 4G update to completion.
 * Server results are converted into UpdateBean values and posted on updateInfo. checkOta, update4g
 * and getDeviceInfo pick the entry in App.instance.userDevice whose alarmCode equals
 * currentBikeInfo's mac, and do nothing when none matches. update4g and getDeviceInfo share
 * currentVersion: the polling loop calls getDeviceInfo, whose response overwrites currentVersion,
 * and the loop compares it with the target version. checkBBOta merges a Bluetooth OTA result into
 * whatever updateInfo already holds, keeping its 4G list, so it relies on checkOta having posted
 * first.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.BBOtaBean
import com.velvomex.smartbike.net.model.DeviceBluetoothOta
import com.velvomex.smartbike.net.model.FileInfo
import com.velvomex.smartbike.net.model.UpdateBean
import com.velvomex.smartbike.repository.UpdateRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.atomic.AtomicBoolean

class UpdateViewModel : BaseViewModel<UpdateRepository>() {
    /**
     * Handle to the polling coroutine started by update4g; it runs in viewModelScope, so it ends
     * when the ViewModel is cleared.
     */
    private var pollingJob: Job? = null
    val updateInfo = MutableLiveData<UpdateBean>()
    /**
     * One-shot guard for checkBBOta; it is public, so callers can set it back to false to allow
     * another check.
     */
    val isProcessed = AtomicBoolean(false)
    val updateSuccess = MutableLiveData<Boolean>()
    /**
     * Last softVersion reported by getDeviceInfo; it stays empty until the first response arrives.
     */
    private var currentVersion = ""


    fun checkOta(version: String) = launch {
        val currentDevice = App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }
        currentDevice?.let { device ->
            apiDSL {
                onRequest {
                    // boxCode is sent only when it is non-empty; otherwise null is passed.
                    repository.checkOta(
                        version,
                        device.vehicleModelId.toString(),
                        device.boxCode.takeIf { !it.isNullOrEmpty() },
                        device.bleMac.toString()
                    )
                }
                onResponse {
                    try {
                        val gson = Gson()
                        // The response data arrives as a Gson LinkedTreeMap, so it is serialized
                        // back to JSON and parsed as UpdateBean; any failure is swallowed and
                        // nothing is posted.
                        val data = gson.fromJson(gson.toJson(it.data as LinkedTreeMap<*, *>), UpdateBean::class.java)
                        updateInfo.postValue(data)
                    } catch (e: Exception) {
                    }

                }
            }
        }
    }

    fun update4g(version: String, file: FileInfo) = launch {
        val currentDevice = App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }
        currentDevice?.let { device ->
            apiDSL {
                onRequest {
                    repository.update4g(file, device.vehicleUserId.toString(), device.boxCode.toString())
                }
                onResponse {
                    // Poll the device version every 3 s until it matches, for at most 60 s
                    pollingJob = viewModelScope.launch(Dispatchers.IO) {
                        // With a 3000 ms delay per round, the 60,000 ms limit allows about 20
                        // getDeviceInfo requests; result is null on timeout and true on a match.
                        val result = withTimeoutOrNull(60 * 1000L) {
                            while (isActive) {
                                try {
                                    // The check runs before the first delay, so a version that
                                    // already matches succeeds at once; otherwise a match is seen
                                    // only in a round after getDeviceInfo's response has written
                                    // currentVersion.
                                    if (currentVersion == version) {
                                        withContext(Dispatchers.Main) {
                                            showToast("升级成功")
                                        }
                                        apiLoading.postValue(false)
                                        updateSuccess.postValue(true)
                                        return@withTimeoutOrNull true
                                    } else {
                                        delay(3000)
                                        // getDeviceInfo launches its own coroutine and returns
                                        // immediately, so the loop does not wait for the response
                                        // before its next check.
                                        getDeviceInfo()
                                    }
                                } catch (e: Exception) {
                                }
                            }
                            false
                        }

                        // Only a timeout reports failure; a false result, from the loop ending
                        // while inactive, shows nothing.
                        if (result == null) {
                            apiLoading.postValue(false)
                            withContext(Dispatchers.Main) {
                                showToast("升级超时，请稍后重试")
                            }
                        }
                    }
                }
            }
        }
    }

    fun getDeviceInfo() = launch {
        val currentDevice = App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }
        currentDevice?.let { device ->
            apiDSL {
                onRequest {
                    repository.getDeviceInfo(device.boxCode.toString())
                }
                onResponse {
                    val data = it.data as LinkedTreeMap<*, *>
                    // The polling loop in update4g reads this value to decide when the update has
                    // finished.
                    currentVersion = data["softVersion"] as String
                }
            }
        }
    }

    fun checkBBOta(hexadecimalCheckCode: String, version: String, mac: String) = launch {
        // Only the first call that flips the flag from false to true continues; every later call
        // returns at once.
        if (!isProcessed.compareAndSet(false, true)) return@launch
        apiDSL {
            onRequest {
                repository.checkBBOta(hexadecimalCheckCode, mac)
            }
            onResponse {
                runCatching {
                    val gson = Gson()
                    gson.fromJson(gson.toJson(it.data as LinkedTreeMap<*, *>), BBOtaBean::class.java)
                }.onSuccess { bboOta ->
                    if (version != bboOta.versionCode) {
                        // Reuses the 4G list from the current updateInfo, or an empty list if
                        // nothing has been posted yet.
                        val list = if (updateInfo.value != null) {
                            updateInfo.value?.device4GOta
                        } else emptyList()
                        // Wraps the server result as a single directly upgradable Bluetooth entry
                        // whose one FileInfo carries fileUrl and hashCheckCode.
                        val deviceBluetoothOta = listOf(
                            DeviceBluetoothOta(
                                versionId = bboOta.id,
                                otaFileId = null,
                                otaFileName = bboOta.operatorName,
                                version = bboOta.versionCode,
                                deviceCategory = bboOta.deviceType,
                                content = bboOta.content,
                                createDate = bboOta.operatorCreateDate,
                                directUpgrade = 1,
                                fileInfoList = listOf(
                                    FileInfo(
                                        bboOta.fileUrl,
                                        bboOta.hashCheckCode,
                                        "",
                                        "",
                                        bboOta.operatorCreateDate,
                                        0
                                    )
                                )
                            )
                        )
                        // For example, if updateInfo held two 4G entries, the posted bean carries
                        // those two plus this one Bluetooth entry.
                        updateInfo.postValue(UpdateBean("", "", list, deviceBluetoothOta))
                    } else {
                        // An equal version still posts a result, with an empty Bluetooth list, so
                        // observers learn there is no Bluetooth update. Earlier 4G entries are kept.
                        updateInfo.postValue(UpdateBean("", "", updateInfo.value?.device4GOta ?: emptyList(), emptyList()))
                    }

                }.onFailure {
                    // A response that cannot be parsed is handled like an equal version: the 4G
                    // entries are kept and the Bluetooth list is empty.
                    updateInfo.postValue(UpdateBean("", "", updateInfo.value?.device4GOta ?: emptyList(), emptyList()))
                }
            }
        }
    }
}
