/*
 * Handles decoded protocol replies from one Bluetooth device. A token reply stores the token
 * globally, builds a BikeInfo for the device, marks the activity connected and announces the
 * connection. C5 to C8 replies log the raw and decrypted bytes as hex. They then pass the activity
 * and device name to StatusUtil and store the result in GlobalVariableManager. The callback
 * assumes activity.mViewModel is a RequestViewModel; any other type makes the casts throw
 * ClassCastException.
 */
package com.velvomex.smartbike.activity

import android.bluetooth.BluetoothDevice
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.bluetooth.BikeRssiInfo
import com.velvomex.smartbike.net.model.RequestViewModel
import com.velvomex.smartbike.util.ConnectEvent
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.BluetoothCallback
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.PreferencesUtil
import com.fenvavex.protocol.StatusUtil
import com.fenvavex.protocol.TypeConversion
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Handles replies for one device; msg holds the received bytes and decryptedBytes the decrypted
 * bytes, both used only for logging.
 */
class BaseActivityBluetoothCallback(private val bluetoothDevice: BluetoothDevice?, private val activity: BaseActivity<*, *>, private val msg: ByteArray, private val decryptedBytes: ByteArray) :
    BluetoothCallback {
    override fun onTokenGet(token: String) {
        GlobalVariableManager.setToken(token)
        val bikeRssiInfo = BikeRssiInfo()
        // Colons are stripped, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". A null device gives
        // the literal text "null", since toString is called on the null result.
        bikeRssiInfo.mac = bluetoothDevice?.address.toString().replace(":", "")
        bikeRssiInfo.induction_flag = false
        bikeRssiInfo.rssi = 0
        val bikeInfo = BikeInfo()
        bikeInfo.type = 1
        bikeInfo.device = bluetoothDevice
        bikeInfo.bikeRssiInfo = bikeRssiInfo
        // The current time in milliseconds gives each token reply its own id, unless two replies
        // arrive in the same millisecond.
        bikeInfo.bike_id = System.currentTimeMillis()
        bikeInfo.bike_name = activity.getString(R.string.device_name)
        // Without the type-0 SDK there is no connection view model and the versions stay null.
        bikeInfo.hw_version = activity.connectionViewModel?.hardwareVersion
        bikeInfo.firm_version = activity.connectionViewModel?.firmwareVersion
        bikeInfo.mac = bluetoothDevice?.address.toString().replace(":", "")
        bikeInfo.owner_flag = 1
        bikeInfo.password = token
        bikeInfo.trackerInfo = null
        (activity.mViewModel as RequestViewModel).connect.postValue(true)
        // Both preference keys are built by appending the device name, so a null name produces
        // keys ending in "null".
        PreferencesUtil.putString(App.instance, PreferencesUtil.C7+bluetoothDevice?.name, "")
        PreferencesUtil.putString(App.instance, PreferencesUtil.C6+bluetoothDevice?.name.toString(), "")
        activity.isConnect = true
        BluetoothService.hasExtraFun()
        // bikeInfo is set before ConnectEvent is posted, inside the same main-thread block, so
        // subscribers reacting to the event already find it on the view model.
        activity.runOnUiThread {
            (activity.mViewModel as RequestViewModel).bikeInfo = bikeInfo
            EventBus.getDefault().post(ConnectEvent(true))
        }
    }

    override fun onC8Get(command: String) {
        Timber.tag("onReceiveMessage").i("收到C8消息" + TypeConversion.bytes2HexString(msg, msg.size) + ",解密后为" + TypeConversion.bytes2HexString(decryptedBytes, decryptedBytes.size))
        // The handler gets the activity as context plus the device name, and its return value
        // replaces the stored global C8 state.
        GlobalVariableManager.setC8(StatusUtil.handlerC8(activity, bluetoothDevice?.name.toString()))
    }

    override fun onC7Get(command: String) {
        Timber.tag("onReceiveMessage").i("收到C7消息" + TypeConversion.bytes2HexString(msg, msg.size) + ",解密后为" + TypeConversion.bytes2HexString(decryptedBytes, decryptedBytes.size))
        GlobalVariableManager.setC7(StatusUtil.handlerC7(activity, bluetoothDevice?.name.toString()))
    }

    override fun onC6Get(command: String) {
        Timber.tag("onReceiveMessage").i("收到C6消息" + TypeConversion.bytes2HexString(msg, msg.size) + ",解密后为" + TypeConversion.bytes2HexString(decryptedBytes, decryptedBytes.size))
        GlobalVariableManager.setC6(StatusUtil.handlerC6(activity, bluetoothDevice?.name.toString()))
    }

    override fun onC5Get(command: String) {
        Timber.tag("onReceiveMessage").i("收到C5消息" + TypeConversion.bytes2HexString(msg, msg.size) + ",解密后为" + TypeConversion.bytes2HexString(decryptedBytes, decryptedBytes.size))
        GlobalVariableManager.setC8(StatusUtil.handlerC5(activity, bluetoothDevice?.name.toString()))
    }

    override fun onOtherGet(command: String) {
        // Unrecognised replies are only logged, and only their raw bytes are shown, without the
        // decrypted form.
        Timber.tag("onReceiveMessage").i("收到消息" + TypeConversion.bytes2HexString(msg, msg.size))
    }

    override fun onCommandGet(command: String) {

    }


}
