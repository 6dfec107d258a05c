package com.velvomex.smartbike.activity

import android.view.View
import com.ixvera.blesdk.utils.Utils
import com.velvomex.smartbike.App
import com.velvomex.smartbike.databinding.ActivityDeviceSettingBinding
import com.velvomex.smartbike.net.model.Ability
import com.velvomex.smartbike.viewmodel.DeviceSettingViewModel
import com.fenvavex.protocol.C8
import com.fenvavex.protocol.DeviceCapabilities
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.TypeConversion
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// This excerpt holds the device-event handlers of DeviceSettingActivity: they parse
// incoming bytes and update the view model, the switches and the visibility of the setting rows.
// Members of the rest of the class that this part uses:
// mViewModel: DeviceSettingViewModel
// binding: ActivityDeviceSettingBinding
// fun toHexString(bytes: ByteArray): String
// suspend fun onExtraElectronicSide()
class DeviceSettingActivity : BaseActivity<DeviceSettingViewModel,ActivityDeviceSettingBinding>(),
    GlobalVariableManager.OnGlobalVariableChangeListener {
    override fun onExtra(bytes: ByteArray?) {
        mViewModel.log += bytes?.let { "\n\r收到数据${TypeConversion.bytes2HexString(it, it.size)}" }
        // Frames are routed by their first two bytes: 22 01 carries the capability bits, and 24 01
        // carries the edge switch state.
        bytes?.let { it -> if (toHexString(byteArrayOf(it[0])) == "22"&& toHexString(byteArrayOf(it[1])) == "01") {
            runOnUiThread {
               val map =  App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo?.mac }
                //判断设备是否支持灯效
                binding.rlLight.visibility =     if ((DeviceCapabilities.fromBytes(it).lightEffectSupported &&  map?.useCapabilityTag == false) || (map?.capabilityCodes?.contains(Ability.LIGHT_EFFECT.value) == true && map?.useCapabilityTag == true)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                 binding.rlBioLock.visibility =     if (((DeviceCapabilities.fromBytes(it).palmprintUnlockSupported || DeviceCapabilities.fromBytes(it).faceUnlockSupported || DeviceCapabilities.fromBytes(it).fingerprintUnlockSupported) && map?.useCapabilityTag == false) ||
                     (map?.useCapabilityTag == true && map?.capabilityCodes?.contains(Ability.FACIAL_RECOGNITION.value) == true) || (map?.useCapabilityTag == true && map?.capabilityCodes?.contains(Ability.PALMPRINT_RECOGNITION.value) == true) || (map?.useCapabilityTag == true && map?.capabilityCodes?.contains(Ability.FINGERPRINT_RECOGNITION.value) == true)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.rlEdgeSwitch.visibility =  if ((DeviceCapabilities.fromBytes(it).electronicSideSupported &&  map?.useCapabilityTag == false) || (map?.capabilityCodes?.contains(Ability.ELECTRONIC_SIDE_STAND_INDUCTION.value) == true && map?.useCapabilityTag == true)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // This follows only the device bit, not useCapabilityTag, so it can run while the
                // edge row is hidden.
                if (DeviceCapabilities.fromBytes(it).electronicSideSupported) {
                    GlobalScope.launch {
                        onExtraElectronicSide()
                    }
                }
            }
        }  else if (toHexString(byteArrayOf(it[0])) == "24" && toHexString(byteArrayOf(it[1])) == "01") {
            runOnUiThread {
            // Only a byte 3 value of 01 turns the switch on; any other value turns it off.
            binding.edgeSwitch.isChecked = toHexString(byteArrayOf(it[3]))== "01"
        } }
        }

    }

    override fun onRead(data: ByteArray?) {
        mViewModel.log += data?.let { "\n\r读取到透传数据${TypeConversion.bytes2HexString(it, it.size)}" }
        val value=TypeConversion.bytes2HexString(data)
        if (value.contains("A103")){
            try {
                // Reads 8 hex characters (4 bytes) after the last "A103". If fewer remain,
                // substring throws, the exception is swallowed and nothing is posted.
                value.substring(value.lastIndexOf("A103")+4, value.lastIndexOf("A103")+12).let {
                  val value=  TypeConversion.stringTo2(it)
                    mViewModel.ability.postValue(value)
                    // apply changes the existing entries in place; only the entry whose alarmCode
                    // equals the current mac gets the new ability.
                    App.instance.userDevice?.map {
                        val bindBo = it.apply {
                            if (this.alarmCode == mViewModel.currentBikeInfo?.mac){
                                ability = value
                            }
                        }
                        bindBo
                    }?.let { App.instance.userDevice = it }
                }
            } catch (e: Exception) {
            }
        }
        if (value.contains("A704")){
            try {
                value.substring(value.lastIndexOf("A704")+4, value.lastIndexOf("A704")+12).let {
                    mViewModel.state.postValue(TypeConversion.stringTo2(it))
                }
            } catch (e: Exception) {
            }
        }

    }

    override fun onPass(data: ByteArray?) {
        mViewModel.log += data?.let { "\n\r收到透传数据${TypeConversion.bytes2HexString(it, it.size)}" }
        if (Utils.byteToHex(data).length>0&&Utils.byteToHex(data).startsWith("1A03A704")){
            // The header "1A03A704" fills hex characters 0..7, so characters 8..13 are bytes 4..6.
            // That is three bytes here, against four in onRead.
            Utils.byteToHex(data).substring(8, 14).let {
                mViewModel.state.postValue(TypeConversion.stringTo2(it))
            }
        }
        if (Utils.byteToHex(data).length>0&&Utils.byteToHex(data).startsWith("1A03A103")){
            Utils.byteToHex(data).substring(8, 14).let {
                mViewModel.ability.postValue(TypeConversion.stringTo2(it))
            }
        }
        if (Utils.byteToHex(data).length>0&&Utils.byteToHex(data).startsWith("1A03A80D")) {
            // Byte 4 is the flag byte. Character 2 of its stringTo2 result wins over characters 3
            // and 4, and either way hex characters 18..33 (bytes 9..16) are posted.
            Utils.byteToHex(data).substring(8, 10).let {
                if (TypeConversion.stringTo2(it)[2]=='1'){
                    mViewModel.speedCommon.postValue(Utils.byteToHex(data).substring(18, 34))
                }
                else if (TypeConversion.stringTo2(it)[3]=='1'&&TypeConversion.stringTo2(it)[4]=='1'){
                    mViewModel.speed.postValue(Utils.byteToHex(data).substring(18, 34))
                }
            }
        }
    }

    override fun onC8(newValue: C8?) {

    }
}
