/*
 * Holds the state of a bike's settings screen, sends commands to the bike over Bluetooth, and runs
 * server calls through the repository. A command goes out in one of three ways: as a command built
 * by Command and written through BluetoothService, as hex written to a characteristic handler for
 * bikes of type 0, or as raw pass-through bytes. Replies reach the indicate callback that
 * setupIndicate registers, and are sorted by hex prefix into LiveData fields. Server calls run in
 * coroutines through apiDSL, and their results are posted to LiveData or written into
 * App.instance.userDevice and bikeInfo.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.ixvera.blesdk.model.ExtraCharacteristicHandler
import com.ixvera.blesdk.utils.Utils
import com.velvomex.smartbike.App
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.bluetooth.BikeRssiInfo
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.repository.DeviceSettingRepository
import com.velvomex.smartbike.util.StringUtils
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.Command
import com.fenvavex.protocol.PreferencesUtil
import com.fenvavex.protocol.TypeConversion

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import org.json.JSONObject

import timber.log.Timber

/**
 * 设备设置
 */
class DeviceSettingViewModel  : BaseViewModel<DeviceSettingRepository>() {

    /**
     * Both hold the string TypeConversion.stringTo2 makes from the three bytes that follow a
     * matching reply prefix.
     */
    val state  = MutableLiveData<String>()
    val ability = MutableLiveData<String>()

    /**
     * Each gets the 16 hex characters at positions 18 to 33 of a reply that starts with 1A03A80D;
     * the flag characters decide which of the two receives them.
     */
    val speed = MutableLiveData<String>()
    val speedCommon = MutableLiveData<String>()

    /**
     * Each send, failed send and received packet appends a line here, and nothing in this class
     * clears it.
     */
    var log =""

    //退出了绑定车的家庭组
    val quitState = MutableLiveData<Boolean>()
    //解绑
    val unBindState = MutableLiveData<Boolean>()

    //刷新
    val  refresh = MutableLiveData<Boolean>()
    //获取车联参数状态
    val  comboControTag = MutableLiveData<Boolean>()

    /**
     * When isChip is true, the command is built with getExtraCommand and written with the extra
     * true flag, outside any try block, so an exception there reaches the caller.
     */
    override fun sendComment(command: String,param:String, isChip : Boolean?) {
        log = log + "\n\r发送命令$command"+"参数$param"
        if (isChip == true){
            val newCommand = Command.getExtraCommand(App.instance(), command, param)
            BluetoothService.writeCommand(newCommand,true)
        }else{
            // If building or writing the command throws, nothing is sent and the failure is logged.
            try {
                val newCommand = Command.getCommand(App.instance(), command,param)
                BluetoothService.writeCommand(newCommand)
            }catch (e:Exception){
                log = log + "\n\r发送命令失败$command：$e"
                Timber.tag("writeData").e(e, "send command failed: $command")
            }
        }
    }

    /**
     * Does nothing when ch is null. Replies can only be seen after this has run with the handler
     * that sendCommand writes to.
     */
    fun setupIndicate(ch: ExtraCharacteristicHandler?){
        ch?.indicate {
            log = log + "\n\r接收到数据"+Utils.byteToHex(it)
            Timber.tag("readData").d(Utils.byteToHex(it))
            // Replies are converted to hex and matched on their first eight characters. A reply
            // that matches no prefix is only logged.
            if (Utils.byteToHex(it).isNotEmpty() && Utils.byteToHex(it).startsWith("1A03A704")){
                //获取 状态
                state.postValue(TypeConversion.stringTo2(Utils.byteToHex(it).substring(8,14)))
            }else if (Utils.byteToHex(it).isNotEmpty() && Utils.byteToHex(it).startsWith("1A03A103")){
                // As with state, characters 8 to 13 come right after the eight-character prefix.
                // postValue lets the callback update LiveData from any thread.
                ability.postValue(TypeConversion.stringTo2(Utils.byteToHex(it).substring(8,14)))
            }else if (Utils.byteToHex(it).isNotEmpty() && Utils.byteToHex(it).startsWith("1A03A103")){
                //与上一分支前缀相同，不会进入
            }else if (Utils.byteToHex(it).isNotEmpty() && Utils.byteToHex(it).startsWith("1A03A80D")){
                // Only the two hex characters at positions 8 and 9 are converted here, and their
                // result is read by index.
                val  data =  TypeConversion.stringTo2(Utils.byteToHex(it).substring(8,10))

                // Index 2 takes priority: when it is '1', only speedCommon is posted, even if
                // indexes 3 and 4 are also '1'.
                if (data[2] == '1'  ){
                    speedCommon.postValue(Utils.byteToHex(it).substring(18,34))
                }else{
                    // speed is posted only when both index 3 and index 4 are '1'; any other
                    // combination posts nothing.
                    if (data[3] == '1'&& data[4] == '1'  ){
                        speed.postValue(Utils.byteToHex(it).substring(18,34))
                    }
                }
            }
        }

    }

    /**
     * Bikes of type 0 get the raw hex written to the characteristic. A null currentBikeInfo, or
     * any other type, takes the pass-through path.
     */
    override fun sendCommand(ch: ExtraCharacteristicHandler?, command: String, gatttype: Int,loading : Boolean? ) {
        if (currentBikeInfo?.type == 0) {
            if (loading == true){
                apiLoading.postValue(true)
            }
            launch {
                // A null ch makes the !! throw inside this try, so the catch still clears the
                // loading flag.
                try {
                    log += "\n\r发送数据$command"
                    Timber.tag("writeData").d(command)
                    ch!!.write(Utils.hexToByte(command), gatttype, object : ExtraCharacteristicHandler.WriteCallback {
                        override fun done(result: Int) {
                            Timber.tag("writeData").d("输入16进制数据：$command")
                        }
                    })
                    // The flag is cleared one second after write is called, whether or not done
                    // has been called by then. It is also cleared when loading was false.
                    delay(1000L)
                    apiLoading.postValue(false)
                } catch (e: Exception) {
                    apiLoading.postValue(false)
                    Timber.tag("writeData").d("输入16进制数据：$e")
                }
            }
        }else{
            //蓝牙透传模式
            sendPassCommand(command)
        }
    }

    fun sendPassCommand(command: String){
        log += "\n\r发送数据$command"
        // The hex string is turned into bytes as it is and sent, without the framing Command adds
        // in sendComment.
        val newCommand = TypeConversion.hexString2Bytes(command)
        BluetoothService.writePassCommand(newCommand)
    }

    /**
     * 解绑
     */
    fun unbindDevice(mac: String) = launch {
        // Both outcomes upload a vehicle_unbind_click event with a formatted time. Only the error
        // path also sets apiLoading to false.
        apiDSL {
            onRequest { repository.unbindDevice(mac) }
            onResponse {
                var json = JSONObject()
                json.put("is_success", true)
                    .put("unbind_time", StringUtils.formatTimestampToDateTime(System.currentTimeMillis()))
                uploadJEvent("vehicle_unbind_click",json)
                unBindState.postValue(true)
            }
            onError {
                var json = JSONObject()
                json.put("is_success", false)
                    .put("unbind_time", StringUtils.formatTimestampToDateTime(System.currentTimeMillis()))
                    .put("reason",it.msg)
                uploadJEvent("vehicle_unbind_click",json)
                unBindState.postValue(false)
                apiLoading.postValue(false)
            }
        }
    }

    /**
     * 4g解绑
     * */
    fun unbind4g() = launch {
        apiDSL {
            // When no device matches the current MAC, the safe call gives null and toString()
            // passes the text "null".
            onRequest { repository.unbind4G(
                App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }?.vehicleUserId.toString()
            ) }
            // The list is rebuilt in its original order, and only the entries matching the current
            // MAC get an empty boxCode. The regular unbind starts only after the 4G unbind
            // succeeds.
            onResponse {
                val list = mutableListOf<BindBo>()
                App.instance.userDevice?.let {
                    it.forEach { item ->
                        if (item.alarmCode == currentBikeInfo?.mac) {
                            item.boxCode = ""
                            list.add(item)
                        } else {
                            list.add(item)
                        }
                    }
                }
                App.instance.userDevice = list
                unbindDevice(currentBikeInfo?.mac.toString())
            }
        }
    }

    /**
     * 退出家庭组
     */
    fun quitFamily(vehicleUserId:String) = launch {
        apiDSL {
            onRequest { repository.quitFamily(vehicleUserId) }
            onResponse {
                quitState.postValue(true)
            }
            onError {
                quitState.postValue(false)
                apiLoading.postValue(false)
            }
        }
    }


    //获取车联参数信息
    fun getControlInfo() = launch {
        apiDSL {
            onRequest {
                // frameNo is looked up the same way as vehicleUserId in unbind4g, so an unmatched
                // MAC sends "null".
                repository.getControlInfo(
                    App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }?.frameNo.toString()
                ) }
            onResponse {
                if (it.data != null && it.data.toString().isNotEmpty()){
                    // Gson turns an untyped JSON object into a LinkedTreeMap. The tag is posted
                    // only when the key holds a Boolean.
                    val value  = (it.data as? LinkedTreeMap<*, *>)
                    (value?.get("comboControTag") as? Boolean)?.let { tag -> comboControTag.postValue(tag) }
                }
            }
        }
    }

    //获取当前用户绑定的列表
    fun getUserVehicles() = launch {
        apiDSL {
            onRequest {
                repository.getUserVehicles()
            }
            onResponse {
                // The raw list is stored as JSON and then converted back through the TypeToken,
                // which turns its entries into typed BindBo objects.
                PreferencesUtil.putString(App.instance, PreferencesUtil.DEVICES,  Gson().toJson(it.data as ArrayList<*>))
                val type1 = object : TypeToken<List<BindBo>>(){}.type //用TypeToken获取反序列化类型
                val itemList: MutableList<BindBo> = Gson().fromJson(
                    Gson().toJson(it.data as ArrayList<*>),type1)
                App.instance.let {
                    it.userDevice = itemList
                }
                //如果没车了就不用再设置了
                if (itemList.isEmpty()) {
                    // With no vehicles left, bikeInfo is cleared and refresh is still posted
                    // below.
                    bikeInfo = null
                } else {
                    //当前列表中是否有绑定的车
                    if (currentBikeInfo != null && itemList.find { it.alarmCode ==  currentBikeInfo!!.mac  } != null){
                        //如果有即是家庭组内的车
                        itemList.forEach {
                            // Every entry whose alarmCode matches the current MAC is attached in
                            // turn, so the last duplicate wins.
                            if (it.alarmCode == currentBikeInfo?.mac) {
                                currentBikeInfo?.bindBo = it
                                bikeInfo = currentBikeInfo
                            }
                        }
                        refresh.postValue(true)
                        // Returning here means refresh is posted only once, not again at the end.
                        return@onResponse
                    }else{
                        //不等于就是家庭组内没有当前车
                        val bikeRssiInfo = BikeRssiInfo()
                        // The first vehicle in the list becomes the current bike. A bleMac of
                        // "AA:BB:CC" becomes "AABBCC", and a null bleMac stays null.
                        bikeRssiInfo.mac = itemList[0].bleMac?.replace(":","")
                        bikeRssiInfo.induction_flag = false
                        bikeRssiInfo.rssi = 0
                        val info = BikeInfo()
                        // Supplier "QGJ" gives type 0, so sendCommand writes to its characteristic
                        // directly. It is also the only supplier whose password is kept.
                        info.type = if (itemList[0].supplier == "QGJ") 0 else 1
                        info.bikeRssiInfo = bikeRssiInfo
                        // The id is the current time in milliseconds, so it differs from one call
                        // to the next.
                        info.bike_id = System.currentTimeMillis()
                        info.bike_name = itemList[0].deviceName //车辆名称
                        info.mac = itemList[0].bleMac?.replace(":","") //mac
                        info.owner_flag = 1
                        info.bindBo = itemList[0]
                        info.password =  if (itemList[0].supplier == "QGJ") itemList[0].password else ""
                        info.trackerInfo = null
                        bikeInfo = info
                    }
                }
                refresh.postValue(true)
            }
            // Errors are ignored here: refresh is not posted and apiLoading is not changed.
            onError {
            }
        }
    }
}
