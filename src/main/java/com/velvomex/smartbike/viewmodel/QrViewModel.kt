/*
 * Runs the bike-binding flow: it resolves a MAC from a scanned serial, checks whether a MAC is
 * already bound, looks up device details for a scanned BLE device, and binds a bike. Each request
 * goes through launch and apiDSL, and its result reaches observers only through the LiveData
 * fields here. A successful bind also updates the shared App.instance.userDevice list and
 * currentBikeInfo.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvomex.smartbike.App
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.repository.QrRepository
import com.fenvavex.bluetooth.BLEDevice
import kotlinx.coroutines.Job

class QrViewModel : BaseViewModel<QrRepository>() {
    /**
     * Holds the checked MAC when the server returns an empty string for it, and an empty string in
     * every other case, including a non-String or null payload.
     */
    val isBind = MutableLiveData<String>()
    val bindSuccess = MutableLiveData<Boolean>()
    data class BindDevice(
        val mac: String,
        val bleDevice: BLEDevice,
        val boxDeviceId : String?="",
        val modelName : String?="",
        val modelImgUrl : String?="",
    )

    val bindDevice = MutableLiveData<BindDevice>()

    /**
     * Accepts only colon separators, so "AA:bb:01:23:45:67" passes but the dash form allowed by
     * subtractTwoFromSecondToLastMacByte does not.
     */
    fun isValidMacAddress(macAddress: String): Boolean {
        val regex = "^([0-9A-Fa-f]{2}:){5}([0-9A-Fa-f]{2})$".toRegex()
        return regex.matches(macAddress)
    }
    fun checkBind(mac:String) = launch {
        apiDSL {
            onRequest {
                repository.checkBind(mac.replace(":",""))
            }
            onResponse { data->
                try {
                    // A null or non-String payload makes this cast throw, and the catch below
                    // posts "" for it.
                    if((data.data as String).isEmpty()){
                        isBind.postValue(mac)
                    } else {
                        isBind.postValue("")
                    }
                } catch (e:Exception){
                    isBind.postValue("")
                }
            }
        }
    }
    /**
     * Cleared before the first bind request is sent, so any later bindDevice call made while it is
     * false sends nothing and posts nothing.
     */
    var lock = true
    fun bindDevice(bike: BikeInfo,seat:Boolean? = false) = launch {
        if(lock){
            lock = false
            apiDSL {
                onRequest {
                    repository.bindDevice(bike,seat)
                }
                onResponse { response->
                    val gson = Gson()
                    // The payload arrives as Gson's generic map, so it is written back to JSON and
                    // parsed again to get a typed BindBo.
                    val bindBo = gson.fromJson<BindBo>(gson.toJson(response.data as LinkedTreeMap<*,*>), BindBo::class.java)
                    bindBo.mainTag = true
                    bindBo.supplier = if (bike.type == 0) "QGJ" else "BB"
                    bindBo.bindDate = System.currentTimeMillis()

                    if (App.instance.userDevice != null) {
                        val userDevices = App.instance.userDevice!!.toMutableList()
                        // A device with the same bleMac is not added twice, but the copied list is
                        // still stored back on App.instance.
                        val existingDevice = userDevices.find { it.bleMac == bindBo.bleMac }
                        if (existingDevice == null) {
                            userDevices.add(bindBo)
                        }
                        App.instance.userDevice = userDevices
                    } else {
                        val existingDevices = mutableListOf<BindBo>()
                        // No list yet: a fresh one holding the new binding is stored.
                        existingDevices.add(0, bindBo)
                        App.instance.userDevice = existingDevices
                    }

                    // The safe call skips this step when there is no current bike.
                    currentBikeInfo?.bindBo = bindBo
                    bindSuccess.postValue(true)
                }
                onError {
                    bindSuccess.postValue(false)
                }
            }
        }
    }
    val scanMac = MutableLiveData<String>()
    fun getMacByCode(sn: String) = launch {
        apiDSL {
            onRequest {
                repository.getMacBySn(sn)
            }
            onResponse {
                try {
                    val data = it.data as LinkedTreeMap<*, *>
                    if (data["bleMac"] != null) {
                        // The "3E" check ignores case; a MAC with that prefix goes through
                        // getBindMac, and any other MAC is posted as the server gave it.
                        if (data["bleMac"].toString().uppercase().startsWith("3E")) {
                            scanMac.postValue(getBindMac(data["bleMac"].toString()).toString())
                        } else {
                            scanMac.postValue(data["bleMac"].toString())
                        }
                    } else {
                        // With no bleMac, or on any failure while reading the map, the raw serial
                        // is posted instead.
                        scanMac.postValue(sn)
                    }
                } catch (_: Exception) {
                    scanMac.postValue(sn)
                }
            }
        }
    }

    fun getDeviceByMac(bleDevice: BLEDevice) = launch {
        apiDSL {
            onRequest {
                // For type 0, the lookup sends an adjusted address, while every other type sends
                // its address unchanged.
                repository.getDeviceByMac(when(bleDevice.type) {
                    0 -> {
                        subtractTwoFromSecondToLastMacByte(bleDevice.bluetoothDevice.address)
                    }
                    else -> {
                        bleDevice.bluetoothDevice.address
                    }
                }.toString())
            }
            onResponse {
                val data = it.data as LinkedTreeMap<*, *>
                val address = bleDevice.bluetoothDevice.address
                // Missing fields become empty strings, so the BindDevice built here holds no
                // nulls.
                val boxDeviceId = if (data["boxDeviceId"] != null) {
                    data["boxDeviceId"].toString()
                } else ""
                val modelName = if (data["modelName"] != null) {
                    data["modelName"].toString()
                } else ""
                val modelImgUrl = if (data["modelImgUrl"] != null) {
                    data["modelImgUrl"].toString()
                } else ""
                // Posts the scanned address, not the adjusted one used for the type 0 query.
                bindDevice.postValue(BindDevice(address, bleDevice,boxDeviceId ,modelName ,modelImgUrl))
            }
        }
    }
    /**
     * Returns null for a badly formed address and otherwise returns an uppercase, colon-separated
     * result; for example, "aa-bb-cc-dd-05-ff" becomes "AA:BB:CC:DD:03:FF".
     */
    fun subtractTwoFromSecondToLastMacByte(macAddress: String): String? {
        // 验证输入的 MAC 地址是否合法
        val macRegex = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$".toRegex()
        if (!macRegex.matches(macAddress)) {
            return null
        }
        // 去除 MAC 地址中的分隔符
        val cleanedMac = macAddress.replace("[:-]".toRegex(), "").uppercase()
        // 提取 MAC 地址的倒数第二个字节（16进制转10进制）
        val secondToLastByteHex = cleanedMac.substring(8, 10)
        // After the regex check, these two characters are always hex, so this fallback cannot
        // trigger.
        val secondToLastByteDec = secondToLastByteHex.toIntOrNull(16) ?: return null
        // 将倒数第二个字节减去 2
        val newSecondToLastByteDec = (secondToLastByteDec - 2) and 0xFF
        // 转换回 16 进制表示
        val newSecondToLastByteHex = String.format("%02X", newSecondToLastByteDec)
        // 构建新的 MAC 地址
        val newMacAddress = cleanedMac.substring(0, 8) + newSecondToLastByteHex + cleanedMac.substring(10)
        // 将新的 MAC 地址转换为标准格式
        return newMacAddress.chunked(2).joinToString(":")
    }


}
