package com.velvomex.smartbike.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import android.widget.Switch
import com.pelvivo.entry.BikeStatusModel
import com.ixvera.blesdk.common.LiveCommand
import com.ixvera.blesdk.common.Response
import com.ixvera.blesdk.common.value.CommonResult
import com.ixvera.blesdk.common.value.SwitchState
import com.ixvera.blesdk.model.ExtraCharacteristicHandler
import com.ixvera.blesdk.profile.data.DecoderData
import com.ixvera.blesdk.utils.Utils
import com.velvomex.smartbike.App
import com.velvomex.smartbike.databinding.ActivityDeviceSettingBinding
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.util.UnbindEvent
import com.velvomex.smartbike.viewmodel.DeviceSettingViewModel
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.GlobalVariableManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class DeviceSettingActivity : BaseActivity<DeviceSettingViewModel, ActivityDeviceSettingBinding>(),
        GlobalVariableManager.OnGlobalVariableChangeListener {
    private var characteristicHandler: ExtraCharacteristicHandler? = null
    private var writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    private var bikeStatusModel: BikeStatusModel? = null

    // 解绑结果处理：result 为 false 时从本地设备列表移除当前车辆并通知，随后关闭页面
    private fun onUnbindResult(result: Boolean) {
        if (!result) {
            val list = mutableListOf<BindBo>()
            // The list is copied and then reassigned, so the shared list is replaced rather than
            // edited in place.
            list.addAll(App.instance().userDevice!!)
            // Devices are matched by alarmCode against the current bike's mac.
            list.remove(list.find { it.alarmCode == mViewModel.currentBikeInfo!!.mac })
            App.instance.userDevice = list
            mViewModel.setBikeInfo(null)
            EventBus.getDefault().post(UnbindEvent(true))
            mViewModel.apiLoading.postValue(false)
            finish()
            return
        }
        mViewModel.apiLoading.postValue(false)
        finish()
    }

    override fun onDeviceStateUpdate(isConnect: Boolean) {
        super.onDeviceStateUpdate(isConnect)
        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        // This runs on every state update, so the enable prompt can appear again while Bluetooth
        // stays off.
        if (!bluetoothManager.adapter.isEnabled) {
            // 打开蓝牙
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
        setEnable(binding.llCommon, isConnect)
        setEnable(binding.rlSpeed, isConnect)
        setEnable(binding.rlCruise, isConnect)
        setEnable(binding.rlReverse, isConnect)
        setEnable(binding.rlEnergyRecovery, isConnect)
        setEnable(binding.rlLowPower, isConnect)
        setEnable(binding.rlSafe, isConnect)
        setEnable(binding.rlPower, isConnect)
        setEnable(binding.llDrive, isConnect)
        setEnable(binding.rlRestore, isConnect)
        binding.autoLockSwitch.visibility = if (isConnect) View.VISIBLE else View.GONE
        binding.switchDisable.visibility = if (isConnect) View.GONE else View.VISIBLE
        if (!isConnect) {
            binding.llCommon.setOnClickListener { showToast("未连接蓝牙，请靠近爱车后再试") }
        }
        initDevice(isConnect)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatus(bikeStatusModel: BikeStatusModel) {
        this.bikeStatusModel = bikeStatusModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1003 refreshes whatever the result code, while 2003 needs RESULT_OK.
        if (requestCode == 1003) {
            refreshEdge()
        } else if (requestCode == 2003 && resultCode == RESULT_OK) {
            // 指令
            val command = data?.getStringExtra("command")
            mViewModel.sendCommand(characteristicHandler, command.toString(), writeType)
        }
    }

    private fun switchSet(s: Switch, response: Response<CommonResult>) {
        // The target state is captured before the request so the toast reports what was asked for.
        val state = if (s.isChecked) SwitchState.ON else SwitchState.OFF
        // 请求期间禁用开关
        s.isEnabled = false
        response.observe(this) {
            if (it.isStatusOK) {
                showToast("设置成功：${state.name}")
            } else {
                showToast("设置失败:${it.status}")
                // On failure the switch is flipped back to its state before the user's tap.
                s.toggle()
            }
            // The switch is re-enabled after every reply, whether it succeeded or failed.
            s.isEnabled = true
        }
    }

    fun sendCustomCommand(cmdId: String, param: String?): Response<DecoderData>? {
        // 以自定义指令编号和参数构造命令
        return connectionViewModel?.getLiveResponse(object : LiveCommand<DecoderData>() {
            override fun getCommandId(): String = cmdId
            override fun getParam(): String? = param
        })
    }

    fun refreshEdge() {
        var edge = ""
        // The three queries run in sequence: 2083 is sent only after the 2087 reply arrives, and
        // 2085 only after the 2083 reply. The label text is shown once, when the last reply comes
        // in.
        sendCustomCommand("2087", null)?.observe(this) { response ->
            if (response.data?.value?.get(0) == Utils.hexToByte("00")[0] && response.data?.value?.get(1) == Utils.hexToByte("01")[0]) {
                edge += "解P档"
            }
            Timber.tag("Kickstand").i("2087:${Utils.byteToHex(response.data?.value)}")
            // 2
            sendCustomCommand("2083", null)?.observe(this) {
                if (it.data?.value?.get(0) == Utils.hexToByte("00")[0] && it.data?.value?.get(1) == Utils.hexToByte("01")[0]) {
                    edge += " 上电"
                }
                Timber.tag("Kickstand").i("2083:${Utils.byteToHex(it.data?.value)}")
                // 3
                sendCustomCommand("2085", null)?.observe(this) {
                    // The switch is on only when byte 0 is 0x00 and byte 2 is not 0x00. Any other
                    // reply, including a missing value, leaves it off.
                    if (it.data?.value?.get(0) == Utils.hexToByte("00")[0]) {
                        if (it.data?.value?.get(2) == Utils.hexToByte("00")[0])
                            binding.edgeSwitch.isChecked = false
                        else binding.edgeSwitch.isChecked = true
                    } else binding.edgeSwitch.isChecked = false
                    Timber.tag("Kickstand").i("2085:${Utils.byteToHex(it.data?.value)}")
                    binding.tvEdge.text = edge
                }
            }
        }
    }

    override fun onC6(newValue: C6?) {
        // A null value throws here.
        handleC6(newValue!!)
    }

    override fun onC7(newValue: C7?) {
        handleC7(newValue!!)
    }
}
