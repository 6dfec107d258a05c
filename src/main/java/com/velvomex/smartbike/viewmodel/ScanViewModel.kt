/*
 * Drives binding a scanned bike to the user's account: it resolves a QR serial to a Bluetooth MAC,
 * looks up server info for a scanned BLE device, checks whether a MAC is already bound, binds it,
 * and loads a cover video for the bind screen. Each public request method starts a coroutine whose
 * apiDSL block calls ScanRepository and posts the outcome into one of the LiveData fields for
 * observers. Results are read out of the generic LinkedTreeMap that Gson yields for untyped data.
 * bindDevice also records the new BindBo in App.instance.userDevice and in currentBikeInfo,
 * guarded by the lock flag.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.repository.ScanRepository
import com.fenvavex.bluetooth.BLEDevice
import kotlinx.coroutines.Job
import org.json.JSONObject

class ScanViewModel : BaseViewModel<ScanRepository>() {
    /**
     * Starts true and is set false on the first bindDevice call; nothing in this class sets it
     * back, so later bindDevice calls on the same instance skip the request.
     */
    var lock = true//防止重复执行绑定
    val bindSuccess = MutableLiveData<Boolean>()
    /**
     * Carries the MAC when the server says it is unbound, and an empty string when it is bound or
     * the reply cannot be read.
     */
    val isBind = MutableLiveData<String>()
    val bindDevice = MutableLiveData<BindDevice>()
    val scanMac = MutableLiveData<String>()
    val bindVideo = MutableLiveData<BindVideo>()

    /**
     * Example: "aa-bb-cc-dd-01-ff" becomes "AABBCCDD01FF", byte "01" minus 2 wraps to "FF", giving
     * "AA:BB:CC:DD:FF:FF". Only the fifth byte changes, with no borrow into the fourth. Output is
     * always uppercase and colon-separated; a badly formed input gives null.
     */
    fun subtractTwoFromSecondToLastMacByte(macAddress: String): String? {
        // 验证MAC地址格式
        val macRegex = Regex("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})\$")
        // The pattern allows ':' or '-' after each byte, even mixed within one address.
        if (!macAddress.matches(macRegex)) {
            return null
        }

        // 去掉分隔符并转为大写
        val replaceMacAddress = macAddress.replace(Regex("[:-]"), "").uppercase()

        // 提取倒数第二个字节
        val secondToLastByteHex = replaceMacAddress.substring(8, 10)
        // After the regex check both characters are hex, so the null branch is only a fallback.
        val secondToLastByte = secondToLastByteHex.toIntOrNull(16) ?: return null

        // Masking with 0xFF wraps results below zero, e.g. 0x00 - 2 = -2 becomes 0xFE.
        val modifiedSecondToLastByte = (secondToLastByte - 2) and 0xFF
        val modifiedSecondToLastByteHex = String.format("%02X", modifiedSecondToLastByte)

        val secondToLastByteMacAddress = replaceMacAddress.substring(0, 8) + modifiedSecondToLastByteHex + replaceMacAddress.substring(10)

        return secondToLastByteMacAddress.chunked(2).joinToString(":")
    }

    /**
     * Stricter than the check above: only ':' separators pass, so "AA-BB-CC-DD-EE-FF" is rejected
     * here.
     */
    fun isValidMacAddress(macAddress: String): Boolean {
        // 验证MAC地址格式
        val macRegex = Regex("^([0-9A-Fa-f]{2}:){5}([0-9A-Fa-f]{2})\$")
        return macAddress.matches(macRegex)
    }

    /**
     * 检查是否绑定
     */
    fun checkBind(mac: String) = launch {
        apiDSL {
            // The server is sent the MAC as bare hex with colons removed.
            onRequest { repository.checkBind(mac.replace(":", "")) }
            onResponse {
                try {
                    val data = it.data as String
                    // An empty data string means unbound; any other string counts as bound.
                    if (data.isEmpty()) {//未被绑定
                        isBind.postValue(mac)
                    } else {
                        isBind.postValue("")
                    }
                } catch (e: Exception) {
                    // A null or non-String data fails the cast and is treated like a bound device.
                    isBind.postValue("")
                }
            }
        }
    }

    /**
     * Pairs the scanned address and BLEDevice with server info; missing server fields default to
     * empty strings.
     */
    data class BindDevice(
        val mac: String,
        val bleDevice: BLEDevice,
        val boxDeviceId: String? = "",//服务器返回的全局id
        val modelName: String? = "",//型号名称
        val modelImgUrl: String? = "",//设备图片
    )

    data class BindVideo(
        val imageUrl: String,
        val cover: String,
    )

    /**
     * 获取绑定封面
     */
    fun loadBindVideo() = launch {
        apiDSL {
            onRequest { repository.getBindVideo() }
            onResponse {
                // An empty map still prints as "{}", so it reaches the cast; a map without "id"
                // posts nothing at all.
                if (it.data != null && "${it.data}".isNotEmpty()) {
                    val linkedTreeMap =
                        it.data as com.google.gson.internal.LinkedTreeMap<String, Any?>
                    if (linkedTreeMap["id"] != null) {
                        // A missing key prints as the text "null" through the string template, not
                        // as an empty string.
                        bindVideo.postValue(
                            BindVideo(
                                "${linkedTreeMap["imageUrl"]}",
                                "${linkedTreeMap["cover"]}"
                            )
                        )
                    }
                } else {
                    bindVideo.postValue(
                        BindVideo("", "")
                    )
                }
            }
        }
    }

    /**
     * 绑定设备
     */
    fun bindDevice(bike: BikeInfo, seat: Boolean? = false) =
        launch {
            if (lock) {
                lock = false
                apiDSL {
                    onRequest { repository.bindDevice(bike, seat) }
                    onResponse {
                        // The generic map is serialized back to JSON and parsed again to obtain a
                        // typed BindBo.
                        val json = Gson().toJson(it.data as LinkedTreeMap<*, *>)
                        val bindBo = Gson().fromJson(json, BindBo::class.java)
                        bindBo.mainTag = true
                        // Bike type 0 is tagged "QGJ"; every other type is tagged "BB".
                        bindBo.supplier = if (bike.type == 0) "QGJ" else "BB"
                        bindBo.bindDate = System.currentTimeMillis()
                        if (App.instance.userDevice != null) {
                            // The stored list is cast to MutableList and changed in place; an
                            // entry with an equal bleMac blocks the add, but the list is
                            // reassigned either way.
                            val list = App.instance.userDevice as MutableList<BindBo>
                            // 同一蓝牙地址只保留一条
                            if (list.find { device -> device.bleMac == bindBo.bleMac } == null) {
                                list.add(bindBo)
                            }
                            App.instance.userDevice = list
                        } else {
                            val list = mutableListOf<BindBo>()
                            // No list yet: a fresh one holding the new binding is stored.
                            list.add(0, bindBo)
                            App.instance.userDevice = list
                        }
                        // The safe call skips this step when currentBikeInfo is null.
                        currentBikeInfo?.bindBo = bindBo
                        // The same event name is sent on failure below, with is_success false and
                        // the error message as reason.
                        uploadJEvent("bt_binding_view", JSONObject()
                            .put("is_success", true)
                            .put("binded_vehicle_id", bike.mac)
                        )
                        bindSuccess.postValue(true)
                    }
                    onError {
                        uploadJEvent("bt_binding_view", JSONObject()
                            .put("is_success", false)
                            .put("reason", it.msg)
                            .put("binded_vehicle_id", bike.mac)
                        )
                        bindSuccess.postValue(false)
                    }
                }
            }
        }

    /**
     * 通过 二维码获取mac
     */
    fun getMacByCode(sn: String) = launch {
        apiDSL {
            onRequest { repository.getMacBySn(sn) }
            onResponse {
                try {
                    val linkedTreeMap =
                        it.data as com.google.gson.internal.LinkedTreeMap<String, Any?>
                    // Without "bleMac" the scanned serial itself is posted as the MAC.
                    if (linkedTreeMap["bleMac"] != null) {
                        // The prefix check ignores case. A "3E" server MAC goes through
                        // getBindMac first, as in QrViewModel.
                        if ("${linkedTreeMap["bleMac"]}".uppercase().startsWith("3E")) {
                            val convertMac = getBindMac("${linkedTreeMap["bleMac"]}")
                            scanMac.postValue("${convertMac}")
                        } else {
                            scanMac.postValue("${linkedTreeMap["bleMac"]}")
                        }
                    } else {
                        scanMac.postValue(sn)
                    }
                } catch (e: Exception) {
                    // Any cast failure, including null data, also falls back to posting the
                    // serial.
                    scanMac.postValue(sn)
                }
            }
        }

    }

    /**
     * 通过mac获取设备
     */
    fun getDeviceByMac(bleDevice: BLEDevice) = launch {
        apiDSL {
            onRequest {
                // For type 0 devices the lookup uses the address with its fifth byte lowered by 2;
                // if that helper returns null, the template sends the text "null".
                val macAddress = if (bleDevice.type == 0) {
                    subtractTwoFromSecondToLastMacByte(bleDevice.bluetoothDevice.address)
                } else {
                    bleDevice.bluetoothDevice.address
                }
                repository.getDeviceByMac("$macAddress")
            }
            onResponse {
                val linkedTreeMap =
                    it.data as com.google.gson.internal.LinkedTreeMap<String, Any?>
                // The posted record keeps the device's own address, not the adjusted lookup
                // address; a missing modelName falls back to the device_name string resource.
                bindDevice.postValue(
                    BindDevice(
                        bleDevice.bluetoothDevice.address, bleDevice,
                        boxDeviceId = if (linkedTreeMap["boxDeviceId"] != null) "${
                            linkedTreeMap["boxDeviceId"]
                        }" else "",
                        modelName = if (linkedTreeMap["modelName"] != null) "${
                            linkedTreeMap["modelName"]
                        }" else App.instance.getString(R.string.device_name),
                        modelImgUrl = if (linkedTreeMap["modelImgUrl"] != null) "${
                            linkedTreeMap["modelImgUrl"]
                        }" else ""
                    )
                )
            }
        }

    }

}
