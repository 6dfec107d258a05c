package com.velvomex.smartbike.activity

import android.os.Handler
import android.view.View
import com.ixvera.blesdk.model.ExtraCharacteristicHandler
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityDeviceSettingBinding
import com.velvomex.smartbike.net.model.Ability
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.viewmodel.DeviceSettingViewModel
import com.fenvavex.protocol.GlobalVariableManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceSettingActivity :
    BaseActivity<DeviceSettingViewModel, ActivityDeviceSettingBinding>(),
    GlobalVariableManager.OnGlobalVariableChangeListener {

    private var ch: ExtraCharacteristicHandler? = null
    private var writeType = 2

    override fun initEvent() {
        super.initEvent()
        // The bound device whose alarm code matches the current bike's MAC
        val bo: BindBo? = App.instance.userDevice?.firstOrNull {
            it.alarmCode == mViewModel.currentBikeInfo?.mac
        }
        mViewModel.state.observe(this, {
            // Reads the state string by fixed character position, so it must hold at least 24
            // characters (indices 0–23). A shorter string throws StringIndexOutOfBoundsException
            // inside the observer.
            binding.milesSwitch.isChecked = it[2] == '1'
            binding.descentSwitch.isChecked = it[3] == '1'
            // Characters 4 and 5 form a two-bit level: "00" close, "01" weak, "10" middle, "11"
            // strong.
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
            // Characters 6 and 7 form a two-bit mode: "00" standard, "01" soft, "10" middle, "11"
            // hard.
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
            // The label is cart when the flag is '1' and reverse otherwise.
            binding.tvReverse.text = getString(if (it[14] == '1') R.string.cart else R.string.reverse)
            binding.tcsSwitch.isChecked = it[15] == '1'

            // The ACS row is enabled only while character 20 is '0'.
            setEnable(binding.rlAcs, it[20] == '0')
            // Characters 21 and 22 give the ACS level: "10" low, "11" high. Both "01" and "00"
            // show normal.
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
            // Every ability emission queries state and base info again.
            GlobalScope.launch {
                mViewModel.presentState()
                mViewModel.getBaseInfo()
            }
        })
        mViewModel.speed.observe(this, {
            // Any speed emission enables the row, whatever its value.
            setEnable(binding.rlSpeedRate, true)
        })
        mViewModel.speedCommon.observe(this, {
            mViewModel.sendCommand(ch, "1a03b300", writeType, false)
        })
        binding.rlUserData.setOnClickListener {
            showDialog(getString(R.string.copy_key_content),
                getString(R.string.start_study),
                getString(R.string.cancel),
                {
                    // The !! throws if currentBikeInfo is null when the dialog is confirmed.
                    mViewModel.contiControTag.postValue(mViewModel.currentBikeInfo!!.type)
                })
        }

        mViewModel.comboControTag.observe(this, { boolean ->
            mViewModel.apiLoading.postValue(false)
            showDialog(getString(R.string.unbind_tip),
                getString(R.string.confirm),
                getString(R.string.cancel),
                {
                    mViewModel.unbind()
                },
                showCheckBox = !boolean, checkBoxText = R.string.sync_unbind_locator
            )
        })


        mViewModel.refresh.observe(this, {
            // The handler uses the looper of the calling thread. The refresh runs only if the
            // value is true, 500 ms after it is emitted.
            Handler().postDelayed({
                if (it) {
                    mViewModel.getBaseInfo()
                    mViewModel.presentState()
                }
            }, 500)
        })

        mViewModel.unBindState.observe(this, {
            if (it) {
                // Type 1 bikes get two commands first. Removal, unbinding and the vehicle reload
                // then run on a background coroutine. Other types run those three steps on the
                // current thread.
                if (mViewModel.currentBikeInfo?.type == 1) {
                    mViewModel.sendComment("0A", "00")
                    mViewModel.sendComment("16", "01")
                    GlobalScope.launch {
                        App.instance.bleServiceInstance.globalConnectionViewModel.remove()
                        unbindService()
                        mViewModel.getUserVehicles()
                    }
                } else {
                    App.instance.bleServiceInstance.globalConnectionViewModel.remove()
                    unbindService()
                    mViewModel.getUserVehicles()
                }
            }
        })
        mViewModel.quitState.observe(this, {
            if (it) {
                // Same sequence as the unbind branch above, triggered by quitting instead.
                if (mViewModel.currentBikeInfo?.type == 1) {
                    mViewModel.sendComment("0A", "00")
                    mViewModel.sendComment("16", "01")
                    GlobalScope.launch {
                        App.instance.bleServiceInstance.globalConnectionViewModel.remove()
                        unbindService()
                        mViewModel.getUserVehicles()
                    }
                } else {
                    App.instance.bleServiceInstance.globalConnectionViewModel.remove()
                    unbindService()
                    mViewModel.getUserVehicles()
                }
            }
        })
    }

}
