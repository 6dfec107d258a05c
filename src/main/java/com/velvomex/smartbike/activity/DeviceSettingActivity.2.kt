package com.velvomex.smartbike.activity

import android.bluetooth.BluetoothGattCharacteristic
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.core.view.isVisible
import com.pelvivo.entry.BikeStatusModel
import com.ixvera.blesdk.common.value.SwitchState
import com.ixvera.blesdk.model.ExtraCharacteristicHandler
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityDeviceSettingBinding
import com.velvomex.smartbike.net.model.Ability
import com.velvomex.smartbike.viewmodel.DeviceSettingViewModel
import com.velvomex.smartbike.widget.BottomDialog
import com.velvomex.smartbike.widget.PasswordDialog
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.TypeConversion
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Per-bike settings screen. Type 0 bikes use the ECU API and an extra characteristic; type 1 bikes
 * use BluetoothService and GlobalVariableManager C6/C7 data.
 */
class DeviceSettingActivity : BaseActivity<DeviceSettingViewModel, ActivityDeviceSettingBinding>(), GlobalVariableManager.OnGlobalVariableChangeListener {

    private var bikeStatusModel: BikeStatusModel? = null
    /**
     * Handler for the extra characteristic. It is used by every sendCommand call in this class.
     */
    private var ch: ExtraCharacteristicHandler? = null
    /**
     * Defaults to 2 until a type 0 login overrides it from the characteristic's properties.
     */
    private var writeType = 2

    /**
     * Wires visibility and click handlers from the bike type, login/connection state and account
     * capability codes. Listeners set after the type branches apply to every type.
     */
    fun initDevice(isConnect: Boolean) {
        // Matched by alarmCode == mac. If there is no device list or no match, bo is null and
        // every "contains(...) == true" check below is false, which hides those rows.
        val bo = App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo?.mac }

        if (mViewModel.currentBikeInfo?.type == 0) {
            if (isDeviceLogin()) {
                var extraUuid: BluetoothGattCharacteristic? = null
                // The last extra characteristic whose UUID string contains "fbb1" wins. If none
                // match, extraUuid stays null and the PROPERTY_WRITE check below throws, so this
                // path needs such a characteristic.
                connectionViewModel?.extraCharacteristics!!.forEach {
                    val strUUID = it.uuid.toString()
                    if (strUUID.contains("fbb1")) {
                        extraUuid = it
                    }
                }
                ch = connectionViewModel!!.createExtraCharacteristicHandler(extraUuid)
                ch?.read { s, bytes ->
                    val message = TypeConversion.bytes2HexString(bytes)
                    mViewModel.log = "${mViewModel.log}\n\r通道读取到数据${message}"
                    // A103 之后为能力数据，A704 之后为状态数据
                    if (message!!.contains("A103")) {
                        // Takes the 8 hex characters after the last "A103" and passes them to
                        // stringTo2. For example, "…A10300000005…" gives "00000005". If fewer than
                        // 8 characters follow the marker, substring throws, the catch drops this
                        // frame, and ability keeps its previous value.
                        try {
                            val substring =
                                message.substring(message.lastIndexOf("A103") + 4, message.lastIndexOf("A103") + 12)
                            val stringTo2 = TypeConversion.stringTo2(substring)
                            mViewModel.ability.postValue(stringTo2)
                        } catch (e: Exception) {
                        }
                    }
                    if (message.contains("A704")) {
                        // Same slicing as the A103 branch, keyed on the last "A704": 8 hex
                        // characters go to state. A frame can contain both markers, in which case
                        // both values are posted.
                        try {
                            val substring =
                                message.substring(message.lastIndexOf("A704") + 4, message.lastIndexOf("A704") + 12)
                            val stringTo2 = TypeConversion.stringTo2(substring)
                            mViewModel.state.postValue(stringTo2)
                        } catch (e: Exception) {
                        }
                    }
                }
                // 特征不支持有响应写入时使用无响应写入
                writeType = if ((extraUuid!!.properties and BluetoothGattCharacteristic.PROPERTY_WRITE) <= 0) {
                    1
                } else {
                    2
                }
                mViewModel.setupIndicate(ch)
                // Non-OK responses are ignored, so the row keeps its previous text.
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

                binding.rlAutoClose.setOnClickListener {
                    val array = resources.getStringArray(R.array.array_close)
                    // Dialog indices map to seconds in pairs: 1 and 2 give 1800, 3 and 4 give
                    // 3600, 5 and 6 give 7200. Index 0 and any other index give 0, which the
                    // reader shows as "close".
                    showSelectDialog(array.toMutableList()) {
                        connectionViewModel?.ecuAutoPowerOffSet(
                            when (it) {
                                0 -> 0
                                1 -> 30 * 60
                                2 -> 30 * 60
                                3 -> 1 * 60 * 60
                                4 -> 1 * 60 * 60
                                5 -> 2 * 60 * 60
                                6 -> 2 * 60 * 60
                                else -> 0
                            }
                        )?.observe(this) {
                        }
                    }
                }
                binding.rlShake.isVisible =
                    bo?.capabilityCodes?.contains(Ability.VIBRATION_SENSITIVITY.value) == true

                connectionViewModel!!.ecuVibrateSensitivityGet().observe(this) { response ->
                    if (!response.isStatusOK) {
                        return@observe
                    }
                    val data = response.data
                    // Buckets: 0 is close, 1..30 is low, 31..70 is middle, above 70 is high. The
                    // setter's values 30, 50 and 90 read back as low, middle and high.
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
                    showSelectDialog(array.toMutableList()) {
                        connectionViewModel?.ecuVibrateSensitivitySet(
                            when (it) {
                                0 -> 1
                                1 -> 30
                                2 -> 50
                                3 -> 90
                                else -> 0
                            }
                        )?.observe(this) {
                        }
                    }
                }

                binding.rlAutoLock.isVisible =
                    bo?.capabilityCodes?.contains(Ability.AUTO_LOCK.value) == true
                connectionViewModel!!.ecuAutoLock.observe(this) { response ->
                    if (!response.isStatusOK) {
                        return@observe
                    }
                    if (response.data == SwitchState.ON) {
                        // The time row is read only while auto-lock reports ON. Here 0 shows
                        // close, 1 shows the "recent" string, and any other value shows as N
                        // seconds.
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
                    // The click listener is attached only once ecuAutoLock has delivered an OK
                    // response. Before that, tapping rlAutoLock does nothing.
                    binding.rlAutoLock.setOnClickListener {
                        val array = resources.getStringArray(R.array.array_lock)
                        showSelectDialog(array.toMutableList()) {
                            connectionViewModel?.ecuAutoLockSet(
                                when (it) {
                                    0 -> SwitchState.OFF
                                    else -> SwitchState.ON
                                }
                            )?.observe(this) {
                            }
                        }
                    }
                }
                // A failed read hides every ECU-dependent row. On success, each row needs both the
                // ECU support flag and the account capability code.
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
                        // Requires currentBikeInfo to be non-null here. Other screens can read
                        // ecuFuncs from it.
                        mViewModel.currentBikeInfo!!.ecuFuncs = response.data
                        // The safe lock row needs the ECU flag and the SAFE_LOCK capability.
                        if (response.data!!.supportSafeLock && bo?.capabilityCodes?.contains(Ability.SAFE_LOCK.value) == true) {
                            binding.rlSafeLock.isVisible = true
                            connectionViewModel!!.ecuSafeLockGet().observe(this) { response ->
                                if (!response.isStatusOK) {
                                    return@observe
                                }
                                binding.safeLockSwitch.isChecked = response.data == SwitchState.ON
                            }
                            // isChecked already reflects the tap. switchSet receives the switch
                            // along with the request.
                            binding.safeLockSwitch.setOnClickListener {
                                val state = if (binding.safeLockSwitch.isChecked) SwitchState.ON else SwitchState.OFF
                                switchSet(binding.safeLockSwitch, connectionViewModel!!.ecuSafeLockSet(state))
                            }
                        } else {
                            binding.rlSafeLock.isVisible = false
                        }

                        // The enhanced kickstand takes precedence over the plain one. Both share
                        // rlEdgeSwitch and edgeSwitch, and rlEdge stays hidden in every case.
                        if (response.data!!.supportEnhancedKickstand && bo?.capabilityCodes?.contains(Ability.ELECTRONIC_SIDE_STAND_INDUCTION.value) == true) {
                            binding.rlEdge.isVisible = false
                            binding.rlEdgeSwitch.isVisible = true
                            refreshEdge()
                            binding.edgeSwitch.setOnClickListener {
                                val state = if (binding.edgeSwitch.isChecked) SwitchState.ON else SwitchState.OFF
                                val param = when (state) {
                                    SwitchState.OFF -> "0000"
                                    SwitchState.ON -> "0003"
                                }
                                // 2086 is sent only after 2084's LiveData emits. Its parameter is
                                // read from the switch at that moment, so a second tap before the
                                // reply changes what 2086 carries.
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
                binding.rlPasswordLock.setOnClickListener {
                    connectionViewModel!!.ecuPasswordUnlockGet().observe(this) { response ->
                        if (!response.isCommonOK) {
                            showToast("设置密码失败")
                            return@observe
                        }
                        val opPasswordUnlock = response.data!!
                        val type = opPasswordUnlock.type
                        val maxLength = opPasswordUnlock.maxLength
                        // Only type 1 opens the dialog. Any other type returns silently with no
                        // toast.
                        if (type != 1) {
                            return@observe
                        }
                        // maxLength from the ECU bounds the password length in the dialog.
                        val dialog = PasswordDialog(this, maxLength)
                        dialog.setListener(PasswordDialog.ConfirmationDialogListener { password ->
                            connectionViewModel?.ecuPasswordUnlockSet(password)?.observe(this@DeviceSettingActivity) {
                                if (!it.isStatusOK) {
                                    showToast("设置密码失败")
                                }
                            }
                        })
                        dialog.show()
                    }
                }

                // The rlRestore listener set at the end of initDevice replaces this one. While
                // this one is active, finish() runs on any emission, whatever its status.
                binding.rlRestore.setOnClickListener {
                    showDialog(
                        getString(R.string.restore_tip),
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        BottomDialog.ConfirmationDialogListener { dialog, index ->
                            if (index == 0) {
                                connectionViewModel?.ecuRestoreSystem()?.observe(this) {
                                    finish()
                                }
                            }
                        }
                    )
                }

                binding.llOta.isVisible = bo?.capabilityCodes?.contains(Ability.FIRMWARE_UPDATE.value) == true
                binding.tvCommand.setOnClickListener {
                }
            }
            // These run whether or not the device is logged in, after the block above has only
            // registered observers. Replies from ecuSupportData can still change the same rows
            // later.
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

            binding.rlKeyManage.isVisible = true
            // Assigned after the capability-based value above, so rlUserData ends up hidden on
            // type 0.
            binding.rlUserData.isVisible = false
            binding.rlAutoLock1.isVisible = false
            binding.rlAutoClose.isVisible =
                bo?.capabilityCodes?.contains(Ability.AUTO_POWER_OFF.value) == true
            binding.rlSpeedRate.isVisible =
                bo?.capabilityCodes?.contains(Ability.DYNAMIC_CURVE_PROGRAMMING.value) == true
            setEnable(binding.rlSpeedRate, false)

        } else if (mViewModel.currentBikeInfo?.type == 1) {
            // Reading vehicle data needs both a live connection and pass-through support.
            if (isConnect && BluetoothService.supportPass()) {
                //这个时候和这个车型有连接才能这么操作，在有透传的时候读一次车况
                BluetoothService.readData()
                binding.llMore.isVisible = true
                setEnable(binding.rlSpeedRate, false)
                binding.tvCustom.setOnClickListener {
                }
            } else if (!isConnect && bo != null && bo.supportPass && bo.ability.isNotEmpty()) {
                binding.llMore.isVisible = true
                mViewModel.ability.postValue(bo.ability)
            } else {
                binding.llMore.isVisible = false
            }

            val c6 = GlobalVariableManager.getC6()
            if (c6 != null) {
                // Gated by the "isConnect" intent extra, not the isConnect parameter. The two can
                // differ.
                if (intent.getBooleanExtra("isConnect", false)) {
                    handleC6(c6)
                }
            }
            if (GlobalVariableManager.getC7() != null && intent.getBooleanExtra("isConnect", false)) {
                handleC7(GlobalVariableManager.getC7())
                // Only company codes "B5", "F1" and "10" show these three rows. The offline
                // fallback below applies the same codes to alarmIdentifyCode.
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
            // This activity receives GlobalVariableManager changes from here on.
            GlobalVariableManager.registerListener(this)
            // The 2101/2201 request goes out only when connected, extra functions exist and
            // pass-through is unsupported. Otherwise light and edge rows follow the cached flags.
            if (intent.getBooleanExtra("isConnect", false) && BluetoothService.hasExtraFun()) {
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
                // confirmation at index 0; turning on sends 07/01 at once.
                if (!binding.autoLockSwitch.isChecked) {
                    showDialog(
                        "关闭自动锁车可能会引发盗车等系列风险，请您确认是否需要关闭。",
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        BottomDialog.ConfirmationDialogListener { dialog, index ->
                            if (index == 0) {
                                mViewModel.sendComment("07", "00")
                            }
                        }
                    )
                } else {
                    mViewModel.sendComment("07", "01")
                }
            }
            binding.rlAutoClose.setOnClickListener {
                val array = resources.getStringArray(R.array.array_close)
                showSelectDialog(array.toMutableList()) {
                }
            }
            if (isConnect) {
                // Connected: visible only if the OTA service list is non-empty and the device
                // record has mainTag. Offline, supportOta and mainTag come from the stored
                // records.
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
            // Overrides the rlEdgeSwitch visibility taken from the cached supportEdge flag earlier
            // in this branch. Only hasExtraFun() decides it.
            binding.rlEdgeSwitch.isVisible = BluetoothService.hasExtraFun()
            binding.rlEdge.isVisible = false
            binding.edgeSwitch.setOnClickListener {
                GlobalScope.launch {
                }
            }
            binding.rlShake.setOnClickListener {
                val array = resources.getStringArray(R.array.array_shake1)
                showSelectDialog(array.toMutableList()) {
                }
            }
            binding.rlSeat.isVisible = false
            binding.eleLockSwitch.setOnClickListener {
                mViewModel.sendComment("12", when (binding.eleLockSwitch.isChecked) {
                    true -> "01"
                    else -> "00"
                })
            }

            binding.rlUserData.isVisible = true
            binding.rlKeyManage.isVisible = false
        }

        binding.powerSwitch.setOnClickListener {
            // ch is assigned in initDevice only on the type 0 logged-in path. On other paths it is
            // whatever it held before.
            mViewModel.sendCommand(ch, if (binding.powerSwitch.isChecked) "1a03b4080010000000100000" else "1a03b4080010000000000000", writeType)
        }
        binding.cruiseSwitch.setOnClickListener {
            mViewModel.sendCommand(ch, if (binding.cruiseSwitch.isChecked) "1a03b4080004000000040000" else "1a03b4080004000000000000", writeType)
        }
        binding.rlReverse.setOnClickListener {
            val array = resources.getStringArray(R.array.reverse_array)
            showSelectDialog(array.toMutableList()) {
            }
        }
        binding.rlEnergyRecovery.setOnClickListener {
            val array = resources.getStringArray(R.array.energy_recovery)
            showSelectDialog(array.toMutableList()) {
            }
        }
        binding.rlAcs.setOnClickListener {
            val currentBikeInfo = mViewModel.currentBikeInfo
            // The direct path needs a type 0 bike with the electric door open. Any other case
            // needs C6 to report power on and the bike to be type 1, or a toast is shown.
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
            showSelectDialog(array.toMutableList()) {
            }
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
        binding.rlSpeedRate.setOnClickListener {
            val intent = Intent(this@DeviceSettingActivity, SpeedRateActivity::class.java)
                .putExtra("param", mViewModel.speed.value)
                .putExtra("custom", mViewModel.speedCommon.value)
            // Request code 2003 identifies this screen's result. The current speed and custom
            // values are passed so the editor starts from them.
            startActivityForResult(intent, 2003)
        }
        binding.rlLaunchMode.setOnClickListener {
            val array = resources.getStringArray(R.array.array_launch)
            showSelectDialog(array.toMutableList()) {
            }
        }
        binding.milesSwitch.setOnClickListener {
            mViewModel.sendCommand(ch, if (binding.milesSwitch.isChecked) "1a03b4082000000020000000" else "1a03b4082000000000000000", writeType)
        }
        binding.rlDeviceUpdate.setOnClickListener {
            startActivity(Intent(this, UpdateActivity::class.java).putExtra("isConnect", isConnect))
        }
        // This runs for every bike type after the branches above. A view keeps only one click
        // listener, so this replaces the rlRestore listener set on the type 0 path, and restore
        // goes out through sendCommand on ch.
        binding.rlRestore.setOnClickListener {
            showDialog(
                getString(R.string.restore_tip),
                getString(R.string.confirm),
                getString(R.string.cancel),
                BottomDialog.ConfirmationDialogListener { dialog, index ->
                    if (index == 0) {
                        mViewModel.sendCommand(ch, "282e0200", writeType)
                    }
                }
            )
        }
    }

    /**
     * The typed text is sent as-is over ch with the current writeType, with no checks. The dialog
     * then closes.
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
     * The typed text goes to sendPassCommand unchanged, then the dialog closes.
     */
    private fun confirmPassCommandInput(input: EditText, dialog: DialogInterface, which: Int) {
        val command = input.text.toString()
        mViewModel.sendPassCommand(command)
        dialog.dismiss()
    }

    private fun cancelPassCommandInput(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

}
