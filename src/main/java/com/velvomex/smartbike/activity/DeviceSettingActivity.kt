/*
 * Builds the settings screen for the current bike. It decides which setting rows are shown and
 * enabled, wires each row to a device command, and turns device replies into switch states and
 * labels. onDeviceStateUpdate is called from initView, from each ConnectEvent and after a true
 * refresh; it enables rows by connection state and then calls initDevice, which branches on the
 * bike's type: type 0 uses ECU requests on connectionViewModel plus an extra characteristic
 * handler, and type 1 uses BluetoothService, sendComment and the values held by
 * GlobalVariableManager. Hex frames from the handler's read callback, onRead and onPass are cut
 * into bit strings and posted to the view model's ability and state LiveData, which initEvent
 * observes to set row visibility and switch states. ch and writeType are set in the logged-in type
 * 0 branch of initDevice and passed to every sendCommand call, so before that branch runs ch is
 * null and writeType keeps its default.
 */
package com.velvomex.smartbike.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.pelvivo.entry.BikeStatusModel
import com.ixvera.blesdk.model.ExtraCharacteristicHandler
import com.ixvera.blesdk.utils.Utils
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityDeviceSettingBinding
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.util.ConnectEvent
import com.velvomex.smartbike.viewmodel.DeviceSettingViewModel
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.GlobalVariableManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.bluetooth.BluetoothGattCharacteristic
import android.content.DialogInterface
import androidx.core.view.isVisible
import com.ixvera.blesdk.common.value.SwitchState
import com.velvomex.smartbike.net.model.Ability
import com.velvomex.smartbike.widget.BottomDialog
import com.velvomex.smartbike.widget.PasswordDialog
import com.fenvavex.protocol.TypeConversion
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.os.Handler
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.widget.Switch
import com.ixvera.blesdk.common.Response
import com.ixvera.blesdk.common.value.CommonResult
import com.ixvera.blesdk.profile.data.DecoderData
import com.velvomex.smartbike.util.UnbindEvent
import timber.log.Timber
import com.fenvavex.protocol.C8
import com.fenvavex.protocol.DeviceCapabilities

/**
 * Registers with GlobalVariableManager only in the type 1 branch of initDevice and unregisters in
 * onDestroy, so pushes through that listener reach this screen only after a type 1 setup pass.
 */
class DeviceSettingActivity : BaseActivity<DeviceSettingViewModel,ActivityDeviceSettingBinding>(),GlobalVariableManager.OnGlobalVariableChangeListener {
    /**
     * Last status from the onDeviceStatus EventBus subscriber, null until the first one arrives;
     * the ACS click handler reads its isElectricDoorOpen flag to let a type 0 bike open the mode
     * dialog directly.
     */
    private var bikeStatusModel: BikeStatusModel?=null
    /**
     * Handler over the extra characteristic, created in the logged-in type 0 branch of initDevice
     * and replaced on each such pass; every sendCommand call receives it, so it stays null for
     * other types and before login.
     */
    var ch: ExtraCharacteristicHandler? = null
    /**
     * Defaults to WRITE_TYPE_DEFAULT until a type 0 login overrides it from the characteristic's properties.
     */
    var writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT

    override fun getViewBinding(): ActivityDeviceSettingBinding {
        return  ActivityDeviceSettingBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // register call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onDestroy() {
        // Both registries hold a reference to this activity; without these calls, device pushes
        // and events would keep reaching a destroyed screen.
        GlobalVariableManager.unregisterListener(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread, so the full connection-dependent setup, including its view changes,
     * can run straight from the event's success flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ConnectEvent) {
        onDeviceStateUpdate(event.success)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Without the extra the flag is false, so the first pass sets the screen up as
        // disconnected until a ConnectEvent says otherwise.
        onDeviceStateUpdate(intent.getBooleanExtra("isConnect", false))
        binding.ivBack.setOnClickListener { finish() }
        binding.tvLog.setVisibility(View.GONE)
        binding.tvLog.setOnClickListener {
            // Shows the text gathered in the view model's log by the read, pass and extra
            // callbacks and the custom command dialog, with a close button; the row is hidden just
            // above, so the dialog opens only if the row is shown again.
            val builder: AlertDialog.Builder = AlertDialog.Builder(this@DeviceSettingActivity)
            // 获取日志内容
            val clickedText: String= mViewModel.log
            // 设置Dialog的消息
            builder.setMessage(clickedText)

            // 添加关闭按钮
            builder.setPositiveButton("关闭") { dialog, _ -> dialog.dismiss() }

            // 显示Dialog
            builder.show()
        }



        // The bound record is the one whose alarmCode equals the current bike's MAC. Only an
        // explicit mainTag of false shows the exit-family label; a missing record or a mainTag of
        // true shows the unbind label.
        val bindBo:BindBo? =App.getInstance().userDevice?.firstOrNull { it.alarmCode== mViewModel.currentBikeInfo?.mac }
        if(bindBo?.mainTag==false){
            binding.tvUnbind.setText(getString(R.string.exit_family))
        }else{
            binding.tvUnbind.setText(getString(R.string.unbind_device))
        }
        binding.tvUnbind.setOnClickListener {
            // Looked up again at click time, so a device list replaced since initView is the one
            // used here.
            val bindBo:BindBo? =App.getInstance().userDevice?.firstOrNull { it.alarmCode== mViewModel.currentBikeInfo?.mac }
            val master=(bindBo?.mainTag ?: false)
            // isPure is true when there is no record or its boxCode is null or empty. Then the
            // confirm dialog opens at once, worded for unbinding when the user is master and for
            // leaving the family otherwise; a record with a boxCode goes through getControlInfo
            // first.
            val isPure = (bindBo?.boxCode.isNullOrEmpty())
            if(isPure){
                showDialog(
                    if(master) getString(R.string.unbind_tip) else getString(R.string.exit_family_tip),
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    DeviceSettingConfirmListener(this,master,bindBo),
                    null,
                    (master&&!isPure),
                    R.string.sync_unbind_locator
                )

            }else{
                // Loading stays on until comboControTag emits; its observer in initEvent clears it
                // and opens the unbind dialog, with the sync checkbox when the result is not
                // bound.
                mViewModel.apiLoading.postValue(true)
                mViewModel.getControlInfo()
            }

        }
        binding.rlVoice.setOnClickListener {
           val  intent=Intent(this@DeviceSettingActivity,SoundSettingActivity::class.java)
            startActivity(intent)
        }
        // Type 0 bikes, and any bike when BluetoothService supports pass-through, get the extra
        // section; initDevice and the ability observer can change this again.
        binding.llMore.visibility = if ((mViewModel.currentBikeInfo?.type == 0)||BluetoothService.supportPass()) View.VISIBLE else View.GONE


        binding.rlLight.setOnClickListener {
            val  intent=Intent(this@DeviceSettingActivity,LightListActivity::class.java)
            startActivity(intent)
        }
        binding.rlBioLock.setOnClickListener {
            val  intent=Intent(this@DeviceSettingActivity,BioLockListActivity::class.java)
            startActivity(intent)
        }



    }

    private fun handleC7(c7: C7){
        runOnUiThread {
            // Values other than -1, 0 and 1 leave the row unchanged. runOnUiThread lets this run
            // both from initDevice and from onC7.
            when(c7.symLock){
                -1->binding.rlEleLock.visibility=View.GONE
                0->{
                    binding.rlEleLock.visibility=View.VISIBLE
                    binding.eleLockSwitch.isChecked=false
                }
                1->{
                    binding.rlEleLock.visibility=View.VISIBLE
                    binding.eleLockSwitch.isChecked=true
                }
            }
        }
    }

    private fun handleC6(c6: C6){
        runOnUiThread {
            // With auto close on, times 1 to 5 select the matching minute label and any other time
            // leaves tvAutoClose unchanged; with it off the label reads close whatever the time.
            if(c6.isAutoCloseState){
                when(c6.autoCloseTime){
                    1->{
                        binding.tvAutoClose.text=getString(R.string.min_one)
                    }
                    2->{
                        binding.tvAutoClose.text=getString(R.string.min_two)

                    }
                    3->{
                        binding.tvAutoClose.text=getString(R.string.min_three)

                    }
                    4->{
                        binding.tvAutoClose.text=getString(R.string.min_four)

                    }
                    5->{
                        binding.tvAutoClose.text=getString(R.string.min_five)

                    }
                }
            }else{
                binding.tvAutoClose.text=getString(R.string.close)
            }
            binding.autoLockSwitch.isChecked=c6.isAutoLockState
            // Sensitivity 1, 2 and 3 map to low, middle and high; other values leave tvShake as it
            // was.
            when(c6.alarmSensitive){
                1->{
                    binding.tvShake.text=getString(R.string.low)
                }
                2->{
                    binding.tvShake.text=getString(R.string.middle)

                }
                3->{
                    binding.tvShake.text=getString(R.string.high)

                }
            }
        }
    }



    /**
     * The fields come from the IP and port layout but carry a command id and its parameter.
     * Confirm first appends both inputs to the log; type 0 then sends them through
     * sendCustomCommand and logs each reply as hex, while other types send them through
     * sendComment with the flag set to true.
     */
    private fun showCustomDialog() {
        // 创建 AlertDialog Builder
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)

        // 获取自定义布局
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.dialog_ip_port, null)

        val editTextIp = dialogView.findViewById<EditText>(R.id.editTextIpAddress)
        val editTextPort = dialogView.findViewById<EditText>(R.id.editTextPort)

        // 设置标题和按钮
        builder.setTitle("自定义指令")
            .setView(dialogView)
            .setPositiveButton("确认") { dialog, _ ->
                // 处理确定按钮的点击事件
                // 获取用户输入的两段内容并发送自定义指令
                mViewModel.log = mViewModel.log +"\n\r发送自定义指令" + editTextIp.getText() + editTextPort.getText();
                if(mViewModel.currentBikeInfo?.type==0){
                    // sendCustomCommand returns null when connectionViewModel is null, so no reply
                    // is logged then; each emission of the returned response appends one more
                    // reply line.
                    val responseLiveData = sendCustomCommand(editTextIp.text.toString(),editTextPort.text.toString())
                    responseLiveData?.observe(this@DeviceSettingActivity){
                        mViewModel.log=mViewModel.log +"\n\r接收到返回值" + Utils.byteToHex(it.data?.value)
                    }
                }else{
                    mViewModel.sendComment(editTextIp.text.toString(),editTextPort.text.toString(),true)

                }

            }
            .setNegativeButton("关闭") { dialog, _ ->
                // 处理关闭按钮的点击事件
                dialog.cancel()
            }

        // 显示对话框
        builder.create().show()
    }





    /**
     * Sets up the device-specific rows for the given connection state. bo is the bound record
     * whose alarmCode equals the current bike's MAC, or null. Type 0 wires ECU reads and writes
     * through connectionViewModel only after login and then sets rows from bo's capability codes
     * in any case; type 1 uses BluetoothService, GlobalVariableManager and bo's support flags; the
     * switch and selector handlers at the end are set for every type. Because it runs on each
     * onDeviceStateUpdate, every click listener set here is replaced on each pass.
     */
    fun initDevice(isConnect: Boolean) {
        val bo = App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo?.mac }

        if (mViewModel.currentBikeInfo?.type == 0) {
            // Without a logged-in device none of the ECU wiring below runs, ch keeps its last
            // value, and only the capability-based visibility after this block applies.
            if (isDeviceLogin()) {
                var extraCharacteristic: BluetoothGattCharacteristic? = null
                // The last extra characteristic whose UUID string contains "fbb1" wins. If none
                // match, extraCharacteristic stays null and writes go without response.
                connectionViewModel?.extraCharacteristics!!.forEach {
                    val strUUID = it.uuid.toString()
                    // UUID.toString gives lowercase hex digits, so the lowercase pattern can
                    // match; it is a substring test, so the four digits may sit anywhere in the
                    // UUID string.
                    if (strUUID.contains("fbb1")) {
                        extraCharacteristic = it
                    }
                }
                // The handler is kept in ch for sendCommand and given to setupIndicate below; the
                // read callback registered next is attached to this same handler.
                ch = connectionViewModel!!.createExtraCharacteristicHandler(extraCharacteristic)
                // Each read is logged as hex and then searched for the last A103 and the last A704
                // marker; a message holding both posts to both ability and state.
                ch?.read { s, bytes ->
                    val message = TypeConversion.bytes2HexString(bytes)
                    mViewModel.log = "${mViewModel.log}\n\r通道读取到数据${message}"
                    // A103 之后为能力数据，A704 之后为状态数据
                    if (message!!.contains("A103")) {
                        try {
                            // Takes the eight hex digits after the last marker: in a message
                            // ending with A103 followed by 0000000F, the slice is 0000000F. If
                            // fewer than eight digits follow, substring throws, the catch drops it
                            // and nothing is posted.
                            val abilityHex =
                                message.substring(message.lastIndexOf("A103") + 4, message.lastIndexOf("A103") + 12)
                            // stringTo2 turns the slice into the character string that the ability
                            // observer in initEvent indexes, comparing each position with '1'.
                            val abilityBits = TypeConversion.stringTo2(abilityHex)
                            mViewModel.ability.postValue(abilityBits)
                        } catch (e: Exception) {
                        }
                    }
                    if (message.contains("A704")) {
                        try {
                            val stateHex =
                                message.substring(message.lastIndexOf("A704") + 4, message.lastIndexOf("A704") + 12)
                            // Same slicing as for A103; the result feeds the state observer in
                            // initEvent, which reads positions up to 23.
                            val stateBits = TypeConversion.stringTo2(stateHex)
                            mViewModel.state.postValue(stateBits)
                        } catch (e: Exception) {
                        }
                    }
                }
                // 特征不支持有响应写入时使用无响应写入
                writeType = if (((extraCharacteristic?.properties ?: 0) and BluetoothGattCharacteristic.PROPERTY_WRITE) <= 0) {
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                } else {
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                }
                mViewModel.setupIndicate(ch)
                // A failed response leaves the label as it is. The value is divided by 60 with
                // integer division before the minute unit is added, so 300 shows 5 and 90 shows 1;
                // 0 shows close.
                connectionViewModel!!.ecuAutoPowerOff.observe(this) { response ->
                    if (!response.isStatusOK) {
                        return@observe
                    }
                    val data = response.data
                    binding.tvAutoClose.text = when (data) {
                        0 -> getString(R.string.close)
                        else -> "${data!! / 60}${getString(R.string.min)}"
                    }
                }

                binding.rlKeyManage.setOnClickListener {
                    startActivity(Intent(this, KeyManageActivity::class.java))
                }
                binding.tvInstructions.setOnClickListener {
                    startActivity(Intent(this, WebActivity::class.java).putExtra("url", "https://h5.vendor.example#/pages/passwordHelp/index?brand=demo"))
                }

                // The option list comes from array_close; AutoPowerOffSelectListener receives this
                // activity and handles the choice.
                binding.rlAutoClose.setOnClickListener {
                    val array = resources.getStringArray(R.array.array_close)
                    showSelectDialog(array.toMutableList(), AutoPowerOffSelectListener(this))
                }
                // A null record or a missing code list hides the row, since the comparison with
                // true then fails.
                binding.rlShake.isVisible =
                    bo?.capabilityCodes?.contains(Ability.VIBRATION_SENSITIVITY.value) == true

                // A non-OK response leaves tvShake as it was.
                connectionViewModel!!.ecuVibrateSensitivityGet().observe(this) { response ->
                    if (!response.isStatusOK) {
                        return@observe
                    }
                    val data = response.data
                    // Buckets: 0 is close, 1..30 is low, 31..70 is middle, above 70 is high.
                    binding.tvShake.text = when (data) {
                        0 -> getString(R.string.close)
                        else -> when {
                            data!! <= 30 -> getString(R.string.low)
                            data <= 70 -> getString(R.string.middle)
                            else -> getString(R.string.high)
                        }
                    }
                }
                binding.rlShake.setOnClickListener {
                    val array = resources.getStringArray(R.array.array_shake)
                    showSelectDialog(array.toMutableList(), VibrateSensitivitySelectListener(this))
                }

                binding.rlAutoLock.isVisible =
                    bo?.capabilityCodes?.contains(Ability.AUTO_LOCK.value) == true
                // Only a successful ON reading leads to the timed auto-lock value, which shows
                // close for 0, the recent label for 1, and otherwise the number with a seconds
                // suffix, e.g. 30 shows 30 seconds; OFF shows close. The row becomes clickable
                // only after the first successful reading, whichever state it held.
                connectionViewModel!!.ecuAutoLock.observe(this) { response ->
                    if (!response.isStatusOK) {
                        return@observe
                    }
                    if (response.data == SwitchState.ON) {
                        connectionViewModel!!.ecuAutoLockWithTime.observe(this) { it1 ->
                            if (!it1.isStatusOK) {
                                return@observe
                            }
                            binding.tvAutoLock.text = when (it1.data) {
                                0 -> {
                                    getString(R.string.close)
                                }
                                1 -> {
                                    getString(R.string.recent)
                                }
                                else -> {
                                    "${it1.data}秒"
                                }
                            }
                        }
                    } else {
                        binding.tvAutoLock.text = getString(R.string.close)
                    }
                    binding.rlAutoLock.setOnClickListener {
                        val array = resources.getStringArray(R.array.array_lock)
                        showSelectDialog(array.toMutableList(), AutoLockSelectListener(this))
                    }
                }
                // A failed query hides all seven feature rows listed below. On success the ECU
                // function data is stored on currentBikeInfo, and each row needs both its ECU
                // support flag and the matching capability code in bo; when both hold, the current
                // value is read into the switch and taps go through switchSet.
                connectionViewModel!!.ecuSupportData.observe(this) { response ->
                    if (!response.isStatusOK) {
                        binding.rlSafeLock.isVisible = false
                        binding.rlEdge.isVisible = false
                        binding.rlEdgeSwitch.isVisible = false
                        binding.rlEleLock.isVisible = false
                        binding.rlSeat.isVisible = false
                        binding.rlLight.isVisible = false
                        binding.rlPosture.isVisible = false
                    } else {
                        mViewModel.currentBikeInfo!!.ecuFuncs = response.data
                        if (response.data!!.supportSafeLock && bo?.capabilityCodes?.contains(Ability.SAFE_LOCK.value) == true) {
                            binding.rlSafeLock.isVisible = true
                            connectionViewModel!!.ecuSafeLockGet().observe(this) { response ->
                                if (!response.isStatusOK) {
                                    return@observe
                                }
                                binding.safeLockSwitch.isChecked = response.data == SwitchState.ON
                            }
                            binding.safeLockSwitch.setOnClickListener {
                                // The click listener runs after the switch has already toggled, so
                                // state is the requested new value; switchSet flips the switch
                                // back if the write fails.
                                val state = if (binding.safeLockSwitch.isChecked) SwitchState.ON else SwitchState.OFF
                                switchSet(binding.safeLockSwitch, connectionViewModel!!.ecuSafeLockSet(state))
                            }
                        } else {
                            binding.rlSafeLock.isVisible = false
                        }

                        // The enhanced kickstand is tested first, so a bike with both kickstand
                        // flags gets the custom command path and never the ECU kickstand setter;
                        // in both paths rlEdge stays hidden and rlEdgeSwitch is shown.
                        if (response.data!!.supportEnhancedKickstand && bo?.capabilityCodes?.contains(Ability.ELECTRONIC_SIDE_STAND_INDUCTION.value) == true) {
                            binding.rlEdge.isVisible = false
                            binding.rlEdgeSwitch.isVisible = true
                            // Reads the current edge state through the 2087, 2083 and 2085 chain
                            // before the switch is wired.
                            refreshEdge()
                            binding.edgeSwitch.setOnClickListener {
                                val state = if (binding.edgeSwitch.isChecked) SwitchState.ON else SwitchState.OFF
                                // On sends 2084 with 0003 and off sends 0000. Once 2084 replies,
                                // 2086 follows with 01 or 00, taken from the switch's state at
                                // reply time, not at tap time.
                                val param = when (state) {
                                    SwitchState.OFF -> "0000"
                                    SwitchState.ON -> "0003"
                                }
                                sendCustomCommand("2084", param)?.observe(this) {
                                    val param1 = when (binding.edgeSwitch.isChecked) {
                                        true -> "01"
                                        else -> "00"
                                    }
                                    sendCustomCommand("2086", param1)?.observe(this) {
                                    }
                                }
                            }
                        } else if (response.data!!.supportKickstand && bo?.capabilityCodes?.contains(Ability.ELECTRONIC_SIDE_STAND.value) == true) {
                            binding.rlEdge.isVisible = false
                            binding.rlEdgeSwitch.isVisible = true
                            connectionViewModel!!.ecuKickstandEnabledGet().observe(this) { response ->
                                if (!response.isStatusOK) {
                                    return@observe
                                }
                                binding.edgeSwitch.isChecked = response.data == SwitchState.ON
                            }
                            binding.edgeSwitch.setOnClickListener {
                                val state = if (binding.edgeSwitch.isChecked) SwitchState.ON else SwitchState.OFF
                                switchSet(binding.edgeSwitch, connectionViewModel!!.ecuKickstandEnabledSet(state))
                            }
                        } else {
                            binding.rlEdge.isVisible = false
                            binding.rlEdgeSwitch.isVisible = false
                        }

                        if (response.data!!.supportHandlebarLock && bo?.capabilityCodes?.contains(Ability.ELECTRONIC_HANDLEBAR_LOCK.value) == true) {
                            binding.rlEleLock.isVisible = true
                            connectionViewModel!!.ecuHandlebarLockEnabledGet().observe(this) { response ->
                                if (!response.isStatusOK) {
                                    return@observe
                                }
                                binding.eleLockSwitch.isChecked = response.data == SwitchState.ON
                            }
                            binding.eleLockSwitch.setOnClickListener {
                                val state = if (binding.eleLockSwitch.isChecked) SwitchState.ON else SwitchState.OFF
                                switchSet(binding.eleLockSwitch, connectionViewModel!!.ecuHandlebarLockEnabledSet(state))
                            }
                        } else {
                            binding.rlEleLock.isVisible = false
                        }

                        if (response.data!!.supportSeatSensor && bo?.capabilityCodes?.contains(Ability.SEAT_DETECTION.value) == true) {
                            binding.rlSeat.isVisible = true
                            connectionViewModel!!.ecuSeatSensorEnabledGet().observe(this) { response ->
                                if (!response.isStatusOK) {
                                    return@observe
                                }
                                binding.seatSwitch.isChecked = response.data == SwitchState.ON
                            }
                            binding.seatSwitch.setOnClickListener {
                                val state = if (binding.seatSwitch.isChecked) SwitchState.ON else SwitchState.OFF
                                switchSet(binding.seatSwitch, connectionViewModel!!.ecuSeatSensorEnabledSet(state))
                            }
                        } else {
                            binding.rlSeat.isVisible = false
                        }

                        if (response.data!!.supportPostureDetection && bo?.capabilityCodes?.contains(Ability.POSTURE_DETECTION.value) == true) {
                            binding.rlPosture.isVisible = true
                            connectionViewModel!!.ecuPostureDetectionGet().observe(this) { response ->
                                if (!response.isStatusOK) {
                                    return@observe
                                }
                                binding.postureSwitch.isChecked = response.data == SwitchState.ON
                            }
                            binding.postureSwitch.setOnClickListener {
                                val state = if (binding.postureSwitch.isChecked) SwitchState.ON else SwitchState.OFF
                                switchSet(binding.postureSwitch, connectionViewModel!!.ecuPostureDetectionSet(state))
                            }
                        } else {
                            binding.rlPosture.isVisible = false
                        }
                    }
                }
                binding.rlPasswordLock.isVisible =
                    bo?.capabilityCodes?.contains(Ability.PASSWORD_UNLOCK.value) == true
                // The unlock settings are fetched at tap time. A failed common result shows a
                // failure toast; only type 1 opens the PasswordDialog, sized by the reported
                // maxLength, and any other type ends the flow without a message.
                binding.rlPasswordLock.setOnClickListener {
                    connectionViewModel!!.ecuPasswordUnlockGet().observe(this) { response ->
                        if (!response.isCommonOK) {
                            showToast("设置密码失败")
                            return@observe
                        }
                        val opPasswordUnlock = response.data!!
                        val type = opPasswordUnlock.type
                        val maxLength = opPasswordUnlock.maxLength
                        if (type != 1) {
                            return@observe
                        }
                        val dialog = PasswordDialog(this, maxLength)
                        dialog.setListener(PasswordConfirmationListener(this, type))
                        dialog.show()
                    }
                }

                // finish() runs on any emission, whatever its status.
                binding.rlRestore.setOnClickListener {
                    showDialog(
                        getString(R.string.restore_tip),
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        object : BottomDialog.ConfirmationDialogListener {
                            override fun onConfirm() {
                                connectionViewModel?.ecuRestoreSystem()?.observe(this@DeviceSettingActivity) {
                                    finish()
                                }
                            }
                            override fun onCancel() {}
                        }
                    )
                }

                binding.llOta.isVisible = bo?.capabilityCodes?.contains(Ability.FIRMWARE_UPDATE.value) == true
                binding.tvCommand.setOnClickListener {
                }
            }
            // These run on every type 0 pass, logged in or not, and set each row from bo's
            // capability codes alone; a missing record hides every row set this way. Responses
            // wired above can still change some of these rows afterwards.
            binding.rlPasswordLock.isVisible =
                bo?.capabilityCodes?.contains(Ability.PASSWORD_UNLOCK.value) == true
            binding.rlSafeLock.isVisible =
                bo?.capabilityCodes?.contains(Ability.SAFE_LOCK.value) == true
            binding.rlPosture.isVisible =
                bo?.capabilityCodes?.contains(Ability.POSTURE_DETECTION.value) == true
            binding.rlShake.isVisible =
                bo?.capabilityCodes?.contains(Ability.VIBRATION_SENSITIVITY.value) == true
            binding.rlEdgeSwitch.isVisible =
                bo?.capabilityCodes?.contains(Ability.ELECTRONIC_SIDE_STAND.value) == true
            binding.rlSeat.isVisible =
                bo?.capabilityCodes?.contains(Ability.SEAT_DETECTION.value) == true
            binding.rlEleLock.isVisible =
                bo?.capabilityCodes?.contains(Ability.ELECTRONIC_HANDLEBAR_LOCK.value) == true
            binding.llOta.isVisible =
                bo?.capabilityCodes?.contains(Ability.FIRMWARE_UPDATE.value) == true
            binding.rlAutoLock.isVisible =
                bo?.capabilityCodes?.contains(Ability.AUTO_LOCK.value) == true
            binding.rlUserData.isVisible =
                bo?.capabilityCodes?.contains(Ability.LEARN_REMOTE_CONTROL.value) == true

            // The extra section is always shown for type 0, whatever the record holds.
            binding.llMore.isVisible = true

            binding.rlPower.isVisible =
                bo?.capabilityCodes?.contains(Ability.BLADE_POWER_ENABLE.value) == true

            binding.rlMiles.isVisible =
                bo?.capabilityCodes?.contains(Ability.MILEAGE_OPTIMIZATION_CONFIG.value) == true
            binding.rlAcs.isVisible =
                bo?.capabilityCodes?.contains(Ability.ACS.value) == true
            binding.rlEnergyRecovery.isVisible =
                bo?.capabilityCodes?.contains(Ability.ENERGY_RECOVERY_SYSTEM.value) == true
            binding.rlTcs.isVisible =
                bo?.capabilityCodes?.contains(Ability.TCS.value) == true
            binding.rlCruise.isVisible =
                bo?.capabilityCodes?.contains(Ability.CRUISE_MODE.value) == true
            binding.rlReverse.isVisible =
                bo?.capabilityCodes?.contains(Ability.REVERSE_MODE_SWITCH.value) == true
            binding.rlLaunchMode.isVisible =
                bo?.capabilityCodes?.contains(Ability.STARTUP_MODE.value) == true
            binding.rlDescent.isVisible =
                bo?.capabilityCodes?.contains(Ability.HILL_DESCENT_CONTROL.value) == true
            binding.rlAntiSlip.isVisible =
                bo?.capabilityCodes?.contains(Ability.ANTI_ROLLBACK_FUNCTION.value) == true
            binding.rlLight.isVisible =
                bo?.capabilityCodes?.contains(Ability.LIGHT_EFFECT.value) == true

            // Key management is always shown for type 0; the user data and second auto-lock rows
            // are always hidden, so rlUserData ends this block hidden.
            binding.rlKeyManage.isVisible = true
            binding.rlUserData.isVisible = false
            binding.rlAutoLock1.isVisible = false
            binding.rlAutoClose.isVisible =
                bo?.capabilityCodes?.contains(Ability.AUTO_POWER_OFF.value) == true
            binding.rlSpeedRate.isVisible =
                bo?.capabilityCodes?.contains(Ability.DYNAMIC_CURVE_PROGRAMMING.value) == true
            // Speed rate stays disabled until mViewModel.speed emits; the speed observer in
            // initEvent enables it.
            setEnable(binding.rlSpeedRate, false)

        } else if (mViewModel.currentBikeInfo?.type == 1) {
            // Three cases decide the extra section. Connected with pass-through support reads the
            // vehicle data and shows the section. Disconnected with a record that supports
            // pass-through and holds a non-empty ability string shows it and replays that string.
            // Anything else hides it.
            if (isConnect && BluetoothService.supportPass()) {
                //这个时候和这个车型有连接才能这么操作，在有透传的时候读一次车况
                BluetoothService.readData()
                binding.llMore.isVisible = true
                setEnable(binding.rlSpeedRate, false)
                binding.tvCustom.setOnClickListener {
                }
            } else if (!isConnect && bo != null && bo.supportPass && bo.ability.isNotEmpty()) {
                binding.llMore.isVisible = true
                // The stored string goes through the same ability observer as live data; onRead is
                // what writes it into the record.
                mViewModel.ability.postValue(bo.ability)
            } else {
                binding.llMore.isVisible = false
            }

            // A stored C6 is applied only while connected; disconnected passes leave the labels as
            // they were.
            val c6 = GlobalVariableManager.getC6()
            if (c6 != null) {
                if (isConnect) {
                    handleC6(c6)
                }
            }
            // With a C7 and a connection, the auto close, second auto-lock and shake rows are
            // shown only when the company code is B5, F1 or 10. Otherwise the same three codes are
            // checked against the bound record's alarmIdentifyCode, and a missing record hides all
            // three.
            if (GlobalVariableManager.getC7() != null && isConnect) {
                handleC7(GlobalVariableManager.getC7())
                binding.rlAutoClose.isVisible = GlobalVariableManager.getC7().company == "B5"
                        || GlobalVariableManager.getC7().company == "F1"
                        || GlobalVariableManager.getC7().company == "10"
                binding.rlAutoLock1.isVisible = GlobalVariableManager.getC7().company == "B5"
                        || GlobalVariableManager.getC7().company == "F1"
                        || GlobalVariableManager.getC7().company == "10"
                binding.rlShake.isVisible = GlobalVariableManager.getC7().company == "B5"
                        || GlobalVariableManager.getC7().company == "F1"
                        || GlobalVariableManager.getC7().company == "10"
            } else {
                binding.rlAutoClose.isVisible =
                    App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo!!.mac }?.alarmIdentifyCode == "B5"
                            || App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo!!.mac }?.alarmIdentifyCode == "F1"
                            || App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo!!.mac }?.alarmIdentifyCode == "10"
                binding.rlAutoLock1.isVisible =
                    App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo!!.mac }?.alarmIdentifyCode == "B5"
                            || App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo!!.mac }?.alarmIdentifyCode == "F1"
                            || App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo!!.mac }?.alarmIdentifyCode == "10"
                binding.rlShake.isVisible =
                    App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo!!.mac }?.alarmIdentifyCode == "B5"
                            || App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo!!.mac }?.alarmIdentifyCode == "F1"
                            || App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo!!.mac }?.alarmIdentifyCode == "10"
            }
            // Registering here connects this screen to GlobalVariableManager's change callbacks;
            // onDestroy removes it.
            GlobalVariableManager.registerListener(this)
            // Connected with extra functions but no pass-through sends 2101 then 2201 through
            // sendComment. When disconnected or without extra functions, the light and edge rows
            // follow the record's supportLight and supportEdge, and a null record hides both.
            if (isConnect && BluetoothService.hasExtraFun()) {
                if (!BluetoothService.supportPass()) {
                    mViewModel.sendComment("2101", "2201", true)
                }
            } else {
                binding.rlLight.isVisible = bo != null && bo.supportLight
                binding.rlEdgeSwitch.isVisible = bo != null && bo.supportEdge
            }
            binding.rlAutoLock.isVisible = false
            binding.autoLockSwitch.setOnClickListener {
                // isChecked already holds the new state. Turning off sends 07/00 only after
                // confirmation; turning on sends 07/01 at once.
                if (!binding.autoLockSwitch.isChecked) {
                    showDialog(
                        "关闭自动锁车可能会引发盗车等系列风险，请您确认是否需要关闭。",
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        AutoLockConfirmListener(this)
                    )
                } else {
                    mViewModel.sendComment("07", "01")
                }
            }
            // Type 1 sends the chosen auto close option to DelaySelectListener, while type 0 uses
            // AutoPowerOffSelectListener for the same list.
            binding.rlAutoClose.setOnClickListener {
                val array = resources.getStringArray(R.array.array_close)
                showSelectDialog(array.toMutableList(), DelaySelectListener(this))
            }
            // Connected, the OTA row needs an OTA service found by BluetoothService and a record
            // with mainTag true. Disconnected, it needs the record's supportOta and mainTag true.
            // A missing record hides it in both cases.
            if (isConnect) {
                binding.llOta.isVisible = when {
                    BluetoothService.otaService.isNotEmpty() -> {
                        val device = App.instance.userDevice?.find {
                            it.alarmCode == mViewModel.currentBikeInfo?.mac
                        }
                        device?.mainTag ?: false
                    }
                    else -> false
                }
            } else {
                binding.llOta.isVisible = when {
                    bo != null && bo.supportOta -> App.instance.userDevice?.find {
                        it.alarmCode == mViewModel.currentBikeInfo?.mac
                    }?.mainTag ?: false
                    else -> false
                }
            }

            binding.rlSafeLock.isVisible = false
            binding.rlPasswordLock.isVisible = false
            binding.rlPosture.isVisible = false
            binding.rlSafeLock.isVisible = false
            // Set again from hasExtraFun alone, so this value replaces the record-based edge
            // visibility set above.
            binding.rlEdgeSwitch.isVisible = BluetoothService.hasExtraFun()
            binding.rlEdge.isVisible = false
            // The edge commands run in a GlobalScope coroutine on a background dispatcher, so the
            // tap returns at once and the work is not cancelled when the activity is destroyed.
            binding.edgeSwitch.setOnClickListener {
                GlobalScope.launch {
                    sendEdgeCommands()
                }
            }
            // Type 1 uses array_shake1 and LevelSelectListener, a different list and handler from
            // the type 0 shake row.
            binding.rlShake.setOnClickListener {
                val array = resources.getStringArray(R.array.array_shake1)
                showSelectDialog(array.toMutableList(), LevelSelectListener(this))
            }
            binding.rlSeat.isVisible = false
            binding.eleLockSwitch.setOnClickListener {
                // Sends command 12 with 01 when the switch is now checked and 00 otherwise,
                // through sendComment rather than ch.
                mViewModel.sendComment("12", when (binding.eleLockSwitch.isChecked) {
                    true -> "01"
                    else -> "00"
                })
            }

            // Type 1 is the reverse of type 0 here: user data is shown and key management is
            // hidden.
            binding.rlUserData.isVisible = true
            binding.rlKeyManage.isVisible = false
        }

        // From here on, the handlers are set for every type. Each switch sends one of two fixed
        // frames picked by its new checked state, through ch with writeType.
        binding.powerSwitch.setOnClickListener {
            mViewModel.sendCommand(ch, if (binding.powerSwitch.isChecked) "1a03b4080010000000100000" else "1a03b4080010000000000000", writeType)
        }
        binding.cruiseSwitch.setOnClickListener {
            mViewModel.sendCommand(ch, if (binding.cruiseSwitch.isChecked) "1a03b4080004000000040000" else "1a03b4080004000000000000", writeType)
        }
        binding.rlReverse.setOnClickListener {
            val array = resources.getStringArray(R.array.reverse_array)
            showSelectDialog(array.toMutableList(), ChannelModeSelectListener(this))
        }
        binding.rlEnergyRecovery.setOnClickListener {
            val array = resources.getStringArray(R.array.energy_recovery)
            showSelectDialog(array.toMutableList(), StrengthSelectListener(this))
        }
        binding.rlAcs.setOnClickListener {
            val currentBikeInfo = mViewModel.currentBikeInfo
            // A type 0 bike with its electric door open goes straight to the mode dialog. Any
            // other case needs a stored C6 with power on and a type 1 bike; failing either check
            // shows the toast saying ACS can only be set while powered on.
            if (currentBikeInfo == null || currentBikeInfo.type != 0 || bikeStatusModel?.isElectricDoorOpen != true) {
                if (GlobalVariableManager.getC6() == null || !GlobalVariableManager.getC6().isPowerState) {
                    showToast("ACS仅支持上电时设置")
                    return@setOnClickListener
                }
                if (mViewModel.currentBikeInfo?.type != 1) {
                    showToast("ACS仅支持上电时设置")
                    return@setOnClickListener
                }
            }
            val array = resources.getStringArray(R.array.acs_mode)
            showSelectDialog(array.toMutableList(), AcsSelectListener(this))
        }
        binding.lowPowerSwitch.setOnClickListener {
            mViewModel.sendCommand(ch, if (binding.lowPowerSwitch.isChecked) "1a03b4080000010000000100" else "1a03b4080000010000000000", writeType)
        }
        binding.tcsSwitch.setOnClickListener {
            mViewModel.sendCommand(ch, if (binding.tcsSwitch.isChecked) "1a03b4080001000000010000" else "1a03b4080001000000000000", writeType)
        }
        binding.descentSwitch.setOnClickListener {
            mViewModel.sendCommand(ch, if (binding.descentSwitch.isChecked) "1a03b4081000000010000000" else "1a03b4081000000000000000", writeType)
        }
        binding.antiSlipSwitch.setOnClickListener {
            mViewModel.sendCommand(ch, if (binding.antiSlipSwitch.isChecked) "1a03b4080008000000080000" else "1a03b4080008000000000000", writeType)
        }
        // Passes the current speed and speedCommon values to SpeedRateActivity; a RESULT_OK under
        // request code 2003 brings back a command string that onActivityResult sends through ch.
        binding.rlSpeedRate.setOnClickListener {
            val intent = Intent(this@DeviceSettingActivity, SpeedRateActivity::class.java)
                .putExtra("param", mViewModel.speed.value)
                .putExtra("custom", mViewModel.speedCommon.value)
            startActivityForResult(intent, 2003)
        }
        binding.rlLaunchMode.setOnClickListener {
            val array = resources.getStringArray(R.array.array_launch)
            showSelectDialog(array.toMutableList(), LaunchSelectListener(this))
        }
        binding.milesSwitch.setOnClickListener {
            mViewModel.sendCommand(ch, if (binding.milesSwitch.isChecked) "1a03b4082000000020000000" else "1a03b4082000000000000000", writeType)
        }
        binding.rlDeviceUpdate.setOnClickListener {
            startActivity(Intent(this, UpdateActivity::class.java).putExtra("isConnect", isConnect))
        }
        // Type 0 keeps the ECU restore set above; other types restore through sendCommand.
        if (mViewModel.currentBikeInfo?.type != 0) binding.rlRestore.setOnClickListener {
            showDialog(
                getString(R.string.restore_tip),
                getString(R.string.confirm),
                getString(R.string.cancel),
                object : BottomDialog.ConfirmationDialogListener {
                    override fun onConfirm() {
                        mViewModel.sendCommand(ch, "282e0200", writeType)
                    }
                    override fun onCancel() {}
                }
            )
        }
    }

    /**
     * Sends the field's text unchanged, empty or not, as a command through ch with writeType, then
     * dismisses the dialog.
     */
    private fun confirmCustomCommandInput(input: EditText, dialog: DialogInterface, which: Int) {
        val command = input.text.toString()
        mViewModel.sendCommand(ch, command, writeType)
        dialog.dismiss()
    }

    private fun cancelCustomCommandInput(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    /**
     * Like confirmCustomCommandInput, but the text goes through the view model's sendPassCommand,
     * so ch and writeType are not used.
     */
    private fun confirmPassCommandInput(input: EditText, dialog: DialogInterface, which: Int) {
        val command = input.text.toString()
        mViewModel.sendPassCommand(command)
        dialog.dismiss()
    }

    private fun cancelPassCommandInput(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }




    /**
     * Connects the view model's LiveData to the views. bo is looked up once here, so the ability
     * observer keeps using that record even if userDevice is replaced later.
     */
    override fun initEvent() {
        super.initEvent()
        // The bound device whose alarm code matches the current bike's MAC
        val bo: BindBo? = App.instance.userDevice?.firstOrNull {
            it.alarmCode == mViewModel.currentBikeInfo?.mac
        }
        // The state string is read by position: 2 miles, 3 descent, 4 and 5 energy recovery, 6 and
        // 7 launch mode, 11 power, 12 anti-slip, 13 cruise, 14 reverse label, 15 TCS, 20 ACS lock,
        // 21 and 22 ACS mode, 23 low power. Indexing past the end of a shorter string throws
        // inside the observer.
        mViewModel.state.observe(this, {
            binding.milesSwitch.isChecked = it[2] == '1'
            binding.descentSwitch.isChecked = it[3] == '1'
            // The two characters pick the level: 00 close, 01 weak, 10 middle, and any other pair
            // lands on strong.
            binding.tvPowerRecovery.text = if (it[4] == '0' && it[5] == '0') {
                getString(R.string.close)
            } else if (it[4] == '0' && it[5] == '1') {
                getString(R.string.weak)
            } else {
                if (it[4] == '1' && it[5] == '0') {
                    getString(R.string.middle)
                } else {
                    getString(R.string.strong)
                }
            }
            // Same two-character scheme for launch mode: 00 standard, 01 soft, 10 middle, and
            // anything else hard.
            binding.tvLaunchMode.text = if (it[6] == '0' && it[7] == '0') {
                getString(R.string.standard)
            } else if (it[6] == '0' && it[7] == '1') {
                getString(R.string.soft_launch)
            } else {
                if (it[6] == '1' && it[7] == '0') {
                    getString(R.string.middle_launch)
                } else {
                    getString(R.string.hard_launch)
                }
            }
            binding.powerSwitch.isChecked = it[11] == '1'
            binding.antiSlipSwitch.isChecked = it[12] == '1'
            binding.cruiseSwitch.isChecked = it[13] == '1'
            binding.tvReverse.text = getString(if (it[14] == '1') R.string.cart else R.string.reverse)
            binding.tcsSwitch.isChecked = it[15] == '1'

            // The ACS row is enabled only when position 20 is '0'. For the mode, 01 is normal, 10
            // low and 11 high, and 00 also falls back to normal.
            setEnable(binding.rlAcs, it[20] == '0')
            binding.tvAcs.text = if (it[21] == '0' && it[22] == '1') {
                getString(R.string.normal_acs)
            } else if (it[21] == '1' && it[22] == '0') {
                getString(R.string.low_acs)
            } else {
                if (it[21] == '1' && it[22] == '1') {
                    getString(R.string.high_acs)
                } else {
                    getString(R.string.normal_acs)
                }
            }
            binding.lowPowerSwitch.isChecked = it[23] == '1'
        })
        // Any emission shows the extra section. With a null bo both sides of each test fail, so
        // every row here is hidden. Positions: 0 power, 1 miles, 2 energy recovery, 3 TCS, 4
        // cruise, 5 ACS, 6 reverse, 7 launch, 14 descent, 15 anti-slip; speed rate ignores the
        // string and uses only the capability code.
        mViewModel.ability.observe(this, {
            binding.llMore.visibility = View.VISIBLE
            // Shown when the device reports the ability and capability tags are off,
            // or when the bound device lists the capability and capability tags are on
            binding.rlPower.visibility =
                if ((it[0] == '1' && bo?.useCapabilityTag == false) || (bo?.capabilityCodes?.contains(
                        Ability.BLADE_POWER_ENABLE.value
                    ) == true && bo?.useCapabilityTag == true))
                    View.VISIBLE else View.GONE
            binding.rlMiles.visibility =
                if ((it[1] == '1' && bo?.useCapabilityTag == false) || (bo?.capabilityCodes?.contains(
                        Ability.MILEAGE_OPTIMIZATION_CONFIG.value
                    ) == true && bo?.useCapabilityTag == true))
                    View.VISIBLE else View.GONE
            binding.rlEnergyRecovery.visibility =
                if ((it[2] == '1' && bo?.useCapabilityTag == false) || (bo?.capabilityCodes?.contains(
                        Ability.ENERGY_RECOVERY_SYSTEM.value
                    ) == true && bo?.useCapabilityTag == true))
                    View.VISIBLE else View.GONE
            binding.rlTcs.visibility =
                if ((it[3] == '1' && bo?.useCapabilityTag == false) || (bo?.capabilityCodes?.contains(
                        Ability.TCS.value
                    ) == true && bo?.useCapabilityTag == true))
                    View.VISIBLE else View.GONE
            binding.rlCruise.visibility =
                if ((it[4] == '1' && bo?.useCapabilityTag == false) || (bo?.capabilityCodes?.contains(
                        Ability.CRUISE_MODE.value
                    ) == true && bo?.useCapabilityTag == true))
                    View.VISIBLE else View.GONE
            binding.rlAcs.visibility =
                if ((it[5] == '1' && bo?.useCapabilityTag == false) || (bo?.capabilityCodes?.contains(
                        Ability.ACS.value
                    ) == true && bo?.useCapabilityTag == true))
                    View.VISIBLE else View.GONE
            binding.rlReverse.visibility =
                if ((it[6] == '1' && bo?.useCapabilityTag == false) || (bo?.capabilityCodes?.contains(
                        Ability.REVERSE_MODE_SWITCH.value
                    ) == true && bo?.useCapabilityTag == true))
                    View.VISIBLE else View.GONE
            binding.rlLaunchMode.visibility =
                if ((it[7] == '1' && bo?.useCapabilityTag == false) || (bo?.capabilityCodes?.contains(
                        Ability.STARTUP_MODE.value
                    ) == true && bo?.useCapabilityTag == true))
                    View.VISIBLE else View.GONE
            binding.rlDescent.visibility =
                if ((it[14] == '1' && bo?.useCapabilityTag == false) || (bo?.capabilityCodes?.contains(
                        Ability.HILL_DESCENT_CONTROL.value
                    ) == true && bo?.useCapabilityTag == true))
                    View.VISIBLE else View.GONE
            binding.rlAntiSlip.visibility =
                if ((it[15] == '1' && bo?.useCapabilityTag == false) || (bo?.capabilityCodes?.contains(
                        Ability.ANTI_ROLLBACK_FUNCTION.value
                    ) == true && bo?.useCapabilityTag == true))
                    View.VISIBLE else View.GONE
            binding.rlSpeedRate.visibility =
                if (bo?.capabilityCodes?.contains(Ability.DYNAMIC_CURVE_PROGRAMMING.value) == true)
                    View.VISIBLE else View.GONE
        })
        // The speed rate row is enabled on the first speed value and stays enabled; the value
        // itself is handed to SpeedRateActivity on tap.
        mViewModel.speed.observe(this, {
            setEnable(binding.rlSpeedRate, true)
        })
        // Each speedCommon value sends the fixed frame 1a03b300 through ch with the extra flag
        // false; onPass posts speedCommon from 1A03A80D frames, so each such frame leads to one
        // send.
        mViewModel.speedCommon.observe(this, {
            mViewModel.sendCommand(ch, "1a03b300", writeType, false)
        })
        // Confirming the learning dialog is handled by SendCommentConfirmListener.
        binding.rlUserData.setOnClickListener {
            showDialog(getString(R.string.copy_key_content),
                getString(R.string.start_study),
                getString(R.string.cancel),
                SendCommentConfirmListener(this))
        }

        // bound decides the checkbox: it is shown only when bound is false, with the
        // sync-unbind-locator text.
        mViewModel.comboControTag.observe(this, { bound ->
            mViewModel.apiLoading.postValue(false)
            showDialog(getString(R.string.unbind_tip),
                getString(R.string.confirm),
                getString(R.string.cancel),
                UnbindConfirmListener(this, bound),
                showCheckBox = !bound, checkBoxText = R.string.sync_unbind_locator
            )
        })


        mViewModel.refresh.observe(this, {
            // The handler uses the looper of the calling thread. The refresh runs only if the
            // value is true, 500 ms after it is emitted, and sets the screen up again.
            Handler().postDelayed({
                if (it) {
                    onDeviceStateUpdate(isConnect)
                }
            }, 500)
        })

        mViewModel.unBindState.observe(this, {
            if (it) {
                // Type 1 bikes get two commands first. Removal, the HID check, unbinding and the
                // vehicle reload then run on a background coroutine. Other types run those three steps on the
                // current thread.
                if (mViewModel.currentBikeInfo?.type == 1) {
                    mViewModel.sendComment("0A", "00")
                    mViewModel.sendComment("16", "01")
                    GlobalScope.launch {
                        App.instance.bleServiceInstance.globalConnectionViewModel?.remove()
                        unbindAfterHidCheck(this@DeviceSettingActivity)
                    }
                } else {
                    App.instance.bleServiceInstance.globalConnectionViewModel?.remove()
                    unbindService()
                    mViewModel.getUserVehicles()
                }
            }
        })
        // Runs exactly the same steps as the unBindState observer above.
        mViewModel.quitState.observe(this, {
            if (it) {
                if (mViewModel.currentBikeInfo?.type == 1) {
                    mViewModel.sendComment("0A", "00")
                    mViewModel.sendComment("16", "01")
                    GlobalScope.launch {
                        App.instance.bleServiceInstance.globalConnectionViewModel?.remove()
                        unbindAfterHidCheck(this@DeviceSettingActivity)
                    }
                } else {
                    App.instance.bleServiceInstance.globalConnectionViewModel?.remove()
                    unbindService()
                    mViewModel.getUserVehicles()
                }
            }
        })
    }



    // 解绑结果处理：result 为 false 时从本地设备列表移除当前车辆并通知，随后关闭页面
    private fun onUnbindResult(result: Boolean) {
        // Builds a new list rather than editing userDevice in place, then reassigns it. If no
        // record matches, remove(null) removes nothing. userDevice!! throws when the list is null.
        if (!result) {
            val list = mutableListOf<BindBo>()
            list.addAll(App.instance().userDevice!!)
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

    /**
     * If the adapter is off, it asks the user to enable Bluetooth but carries on without waiting
     * for the answer. Rows are then enabled by connection state, and initDevice runs last with the
     * same flag.
     */
    override fun onDeviceStateUpdate(isConnect: Boolean) {
        super.onDeviceStateUpdate(isConnect)
        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        if (!bluetoothManager.adapter.isEnabled) {
            // 打开蓝牙
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
        // setEnable is applied to these groups by connection state alone; rows that need more,
        // such as speed rate and ACS, get their state in initDevice and the observers.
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
        // While disconnected, switchDisable takes the auto-lock switch's place.
        binding.autoLockSwitch.visibility = if (isConnect) View.VISIBLE else View.GONE
        binding.switchDisable.visibility = if (isConnect) View.GONE else View.VISIBLE
        if (!isConnect) {
            // While disconnected, taps on the common block show a toast asking the user to move
            // closer; connecting removes the listener.
            binding.llCommon.setOnClickListener { showToast("未连接蓝牙，请靠近爱车后再试") }
        } else {
            binding.llCommon.setOnClickListener(null)
        }
        initDevice(isConnect)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatus(bikeStatusModel: BikeStatusModel) {
        // Kept for the ACS check in the click handler; no view is changed here.
        this.bikeStatusModel = bikeStatusModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1003 re-reads the edge state whatever the result code. For 2003, a missing command extra
        // becomes the text null through toString and is sent as is.
        if (requestCode == 1003) {
            refreshEdge()
        } else if (requestCode == 2003 && resultCode == RESULT_OK) {
            // 指令
            val command = data?.getStringExtra("command")
            mViewModel.sendCommand(ch, command.toString(), writeType)
        }
    }

    /**
     * state is taken from the already-toggled switch before the request. The switch is disabled
     * until the response arrives; success shows a toast naming the state, failure shows the status
     * and toggles the switch back to its previous position, and either way it is enabled again.
     */
    private fun switchSet(s: Switch, response: Response<CommonResult>) {
        val state = if (s.isChecked) SwitchState.ON else SwitchState.OFF
        // 请求期间禁用开关
        s.isEnabled = false
        response.observe(this) {
            if (it.isStatusOK) {
                showToast("设置成功：${state.name}")
            } else {
                showToast("设置失败:${it.status}")
                s.toggle()
            }
            s.isEnabled = true
        }
    }

    /**
     * The command object is built only when connectionViewModel exists; callers chain ?.observe,
     * so a null result leaves them nothing to observe.
     */
    fun sendCustomCommand(cmdId: String, param: String?): Response<DecoderData>? {
        // 以自定义指令编号和参数构造命令
        return connectionViewModel?.getLiveResponse(DeviceSettingCustomCommand(cmdId, param))
    }

    /**
     * Runs three reads in a chain, each sent from the previous reply's callback. 2087 and 2083
     * each append a label to edge when the first two reply bytes are 00 and 01; 2085 turns the
     * switch on only when byte 0 is 00 and byte 2 is not 00. edge is shared by the closures, so
     * tvEdge shows the joined text after the third reply; if a reply never arrives, the later
     * steps never run.
     */
    fun refreshEdge() {
        var edge = ""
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

    /**
     * A null push throws at the !! before handleC6 runs; handleC6 does its view work on the UI
     * thread.
     */
    override fun onC6(newValue: C6?) {
        handleC6(newValue!!)
    }

    /**
     * Same for C7: a null value throws here, and handleC7 moves to the UI thread.
     */
    override fun onC7(newValue: C7?) {
        handleC7(newValue!!)
    }

    /**
     * The first two bytes decide the frame: 22 01 is decoded with DeviceCapabilities to show the
     * light, biometric lock and edge rows, and 24 01 sets the edge switch on only when byte 3 is
     * 01. Other frames are only logged; a frame shorter than two bytes, or a 24 01 frame shorter
     * than four, throws on indexing.
     */
    override fun onExtra(bytes: ByteArray?) {
        mViewModel.log += bytes?.let { "\n\r收到数据${TypeConversion.bytes2HexString(it, it.size)}" }
        bytes?.let { it -> if (toHexString(byteArrayOf(it[0])) == "22"&& toHexString(byteArrayOf(it[1])) == "01") {
            runOnUiThread {
               val device =  App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo?.mac }
                //判断设备是否支持灯效
                binding.rlLight.visibility =     if ((DeviceCapabilities.fromBytes(it).lightEffectSupported &&  device?.useCapabilityTag == false) || (device?.capabilityCodes?.contains(Ability.LIGHT_EFFECT.value) == true && device?.useCapabilityTag == true)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                 // Any one of palmprint, face or fingerprint support is enough with tags off; with
                 // tags on, any one of the three recognition codes is enough.
                 binding.rlBioLock.visibility =     if (((DeviceCapabilities.fromBytes(it).palmprintUnlockSupported || DeviceCapabilities.fromBytes(it).faceUnlockSupported || DeviceCapabilities.fromBytes(it).fingerprintUnlockSupported) && device?.useCapabilityTag == false) ||
                     (device?.useCapabilityTag == true && device?.capabilityCodes?.contains(Ability.FACIAL_RECOGNITION.value) == true) || (device?.useCapabilityTag == true && device?.capabilityCodes?.contains(Ability.PALMPRINT_RECOGNITION.value) == true) || (device?.useCapabilityTag == true && device?.capabilityCodes?.contains(Ability.FINGERPRINT_RECOGNITION.value) == true)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.rlEdgeSwitch.visibility =  if ((DeviceCapabilities.fromBytes(it).electronicSideSupported &&  device?.useCapabilityTag == false) || (device?.capabilityCodes?.contains(Ability.ELECTRONIC_SIDE_STAND_INDUCTION.value) == true && device?.useCapabilityTag == true)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // This follows the device flag only, not the tag rule above, so the sender can run
                // even when the row stays hidden; it runs in a GlobalScope coroutine that is not
                // tied to the activity's lifecycle.
                if (DeviceCapabilities.fromBytes(it).electronicSideSupported) {
                    GlobalScope.launch {
                        DeviceSettingCommentSender(this@DeviceSettingActivity).send()
                    }
                }
            }
        }  else if (toHexString(byteArrayOf(it[0])) == "24" && toHexString(byteArrayOf(it[1])) == "01") {
            runOnUiThread {
            binding.edgeSwitch.isChecked = toHexString(byteArrayOf(it[3]))== "01"
        } }
        }

    }

    /**
     * Parses like the handler read callback in initDevice, but also writes the ability string into
     * each bound record whose alarmCode matches the current MAC. map with apply changes those
     * records in place, and the reassigned list holds the same objects; the type 1 disconnected
     * branch of initDevice later replays this stored value.
     */
    override fun onRead(data: ByteArray?) {
        mViewModel.log += data?.let { "\n\r读取到透传数据${TypeConversion.bytes2HexString(it, it.size)}" }
        val value=TypeConversion.bytes2HexString(data)
        if (value.contains("A103")){
            try {
                value.substring(value.lastIndexOf("A103")+4, value.lastIndexOf("A103")+12).let {
                  val value=  TypeConversion.stringTo2(it)
                    mViewModel.ability.postValue(value)
                    App.instance.userDevice?.map {
                        it.apply {
                            if (this.alarmCode == mViewModel.currentBikeInfo?.mac){
                                ability = value
                            }
                        }
                    }?.let { App.instance.userDevice = it.toMutableList() }
                }
            } catch (e: Exception) {
            }
        }
        // Same slicing for the state marker; the result is posted without being stored on any
        // record.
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
        // Works on the whole frame as hex. Frames starting with 1A03A704 post state and frames
        // starting with 1A03A103 post ability, both from hex digits 8 to 13, the three bytes after
        // the four-byte prefix: 1A03A704 followed by 0A0B0C gives the slice 0A0B0C. The length
        // checks of 14 and 34 digits keep the substring calls in range.
        if (Utils.byteToHex(data).length>=14&&Utils.byteToHex(data).startsWith("1A03A704")){
            Utils.byteToHex(data).substring(8, 14).let {
                mViewModel.state.postValue(TypeConversion.stringTo2(it))
            }
        }
        if (Utils.byteToHex(data).length>=14&&Utils.byteToHex(data).startsWith("1A03A103")){
            Utils.byteToHex(data).substring(8, 14).let {
                mViewModel.ability.postValue(TypeConversion.stringTo2(it))
            }
        }
        // For 1A03A80D frames, the bit string of the fifth byte decides: a '1' at position 2 posts
        // hex digits 18 to 33 as speedCommon; otherwise, positions 3 and 4 both '1' post them as
        // speed, and any other pattern posts nothing.
        if (Utils.byteToHex(data).length>=34&&Utils.byteToHex(data).startsWith("1A03A80D")) {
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

    /**
     * C8 pushes are not used by this screen.
     */
    override fun onC8(newValue: C8?) {

    }
}
