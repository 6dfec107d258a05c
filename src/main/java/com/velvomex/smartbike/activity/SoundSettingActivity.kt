/*
 * Shows and changes a bike's sound settings, choosing the controls by the current bike's type. For
 * type 0 with a logged-in device, it asks the connection view model whether volume adjust is
 * supported, then reads the volume at index 0xFF into either a ten-segment slider or a mute
 * switch, and writes changes back through ecuSoundAdjustSet. For type 1, it listens to
 * GlobalVariableManager, fills the mute and over-speed switches from C6 state, and sends commands
 * through sendComment. Replies to those commands arrive in onExtra. The listener registered in
 * initEvent is removed in onDestroy.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import com.velvomex.smartbike.App
import com.velvomex.smartbike.databinding.ActivityVoiceSettingBinding
import com.velvomex.smartbike.net.model.Ability
import com.velvomex.smartbike.viewmodel.SoundViewModel
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.C8
import com.fenvavex.protocol.DeviceCapabilities
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.GlobalVariableManager.OnGlobalVariableChangeListener

class SoundSettingActivity : BaseActivity<SoundViewModel, ActivityVoiceSettingBinding>(),
    OnGlobalVariableChangeListener {
    var isChange = false
    override fun getViewBinding() = ActivityVoiceSettingBinding.inflate(layoutInflater)
    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including for bikes whose type never reached the registerListener
        // call in initEvent.
        GlobalVariableManager.unregisterListener(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.highSpeedSwitch.setOnClickListener {
            // By the time the click listener runs, isChecked already holds the new state, so
            // checking the switch sends "01" under command "10".
            mViewModel.sendComment("10", if (binding.highSpeedSwitch.isChecked) "01" else "00")
        }
        binding.muteSwitch.setOnClickListener {
            // The two paths read the switch in opposite ways. For type 1, checked means silent
            // (handleC6 checks it when the alarm sound is 0), so checked sends "00". For other
            // types, checked means sound on (it matches volume != 0 in initEvent), so checked sets
            // index 0xFF to 100 and unchecked sets it to 0.
            if (mViewModel.getCurrentBikeInfo()?.type == 1) {
                mViewModel.sendComment("0F", if (binding.muteSwitch.isChecked) "00" else "0A")
            } else {//ecuSoundAdjustSet
                connectionViewModel?.ecuSoundAdjustSet(0xFF, if (binding.muteSwitch.isChecked) 100 else 0)?.let {
                    it.observe(this) { state ->
                        if (!state.isCommonOK) {
                            showToast("设置音量失败")
                            return@observe
                        }
                    }
                }
            }
        }
        binding.mySlider.setOnSegmentChangeListener {
            if (mViewModel.getCurrentBikeInfo() != null) {
                if (mViewModel.getCurrentBikeInfo()!!.type == 0) {
                    isChange = false
                    // The segment is scaled to a percentage, so segment 7 sets volume 70.
                    connectionViewModel?.ecuSoundAdjustSet(0xFF, binding.mySlider.currentSegment * 10)?.let {
                        it.observe(this) { state ->
                            if (!state.isCommonOK) {
                                showToast("设置音量失败")
                                return@observe
                            }
                        }
                    }
                } else {
                    // The same percentage is sent as two hex digits. For example, segment 7 gives
                    // 70, which becomes "46", and segment 10 gives "64".
                    val volumeHex = String.format("%02X", binding.mySlider.currentSegment * 10)
                    mViewModel.sendComment("2705", volumeHex, true)
                }
            }
        }
        binding.llCustom.setOnClickListener {
            // Type 0 bikes open SmartMusicListActivity, and every other type, null included, opens
            // SoundListActivity.
            if (mViewModel.getCurrentBikeInfo()?.type == 0) {
                startActivity(Intent(this, SmartMusicListActivity::class.java))
            } else {
                startActivity(Intent(this, SoundListActivity::class.java))
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        val currentBikeInfo = mViewModel.getCurrentBikeInfo()
        // The device is matched by alarmCode against the bike's mac. If nothing matches,
        // supportCustomVoice is false and the custom row stays hidden.
        var device = App.instance.userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        val supportCustomVoice = device?.capabilityCodes?.contains(Ability.CUSTOM_SOUND_EFFECT.value) == true
        // A type 0 bike that is not logged in falls through to the type 1 test, fails it, and
        // keeps the layout's default visibility.
        if (currentBikeInfo?.type == 0 && isDeviceLogin()) {
            binding.rlMute.visibility = GONE
            binding.llVoice.visibility = VISIBLE
            binding.rlCustom.visibility = if (supportCustomVoice) VISIBLE else GONE
            binding.rlHighSpeed.visibility = GONE
            connectionViewModel?.ecuSupportData?.let {
                it.observe(this) { state ->
                    if (state.isStatusOK) {
                        if (state.data.supportSoundVolumeAdjust) {
                            binding.llVoice.visibility = VISIBLE
                            binding.rlMute.visibility = GONE
                            connectionViewModel?.ecuSoundAdjustGet(0xFF)?.let {
                                it.observe(this) { state ->
                                    if (!state.isStatusOK) {
                                        showToast("音量读取失败")
                                        return@observe
                                    }
                                    // A volume of 100 maps to segment 10, and any other value is
                                    // divided down with integer division, so 75 gives segment 7.
                                    state.data.first { it.index == 0xFF }.apply {
                                        if (volume == 100) {
                                            binding.mySlider.currentSegment = 10
                                        } else
                                            binding.mySlider.currentSegment = volume / 10
                                    }
                                }
                            }

                        } else {
                            binding.llVoice.visibility = GONE
                            binding.rlMute.visibility = VISIBLE
                            connectionViewModel?.ecuSoundAdjustGet(0xFF)?.let {
                                it.observe(this) { state ->
                                    if (!state.isStatusOK) {
                                        showToast("音量读取失败")
                                        return@observe
                                    }
                                    state.data.first { it.index == 0xFF }.apply {
                                        // The switch reads as on for any nonzero volume.
                                        binding.muteSwitch.isChecked = volume != 0
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } else if (mViewModel.getCurrentBikeInfo()?.type == 1) {
            binding.llVoice.visibility = GONE
            binding.rlCustom.visibility = GONE
            binding.rlMute.visibility = VISIBLE
            binding.rlHighSpeed.visibility = GONE
            GlobalVariableManager.registerListener(this)
            // Any C6 already held is applied at once, and later changes arrive through onC6.
            GlobalVariableManager.getC6()?.let { handleC6(it) }
            if (BluetoothService.hasExtraFun()) {
                // The "2101"/"2201" query is sent only when BluetoothService reports extra
                // functions. Its reply is handled by the first branch of onExtra.
                mViewModel.sendComment("2101", "2201", true)
            }
        }
    }

    private fun handleC6(c6: C6) {
        runOnUiThread {
            // Posting to the UI thread lets handleC6 be called from listener callbacks as well as
            // from initEvent.
            binding.muteSwitch.isChecked = c6.getAlarmsSound() == 0
            binding.highSpeedSwitch.isChecked = c6.isOverSpeedSettingState()
        }
    }

    override fun onExtra(b: ByteArray?) {
        if (b != null) {
            // This test reads b[0] and b[1], so it needs at least two bytes. A "22 01" reply
            // triggers the volume query "2705". It also shows the custom and slider rows only when
            // the reply's capabilities report audio update support.
            if (toHexString(byteArrayOf(b[0])) == "22" && toHexString(byteArrayOf(b[1])) == "01") {
                mViewModel.sendComment("2101", "2705", true)
                runOnUiThread {
                    binding.rlCustom.visibility = if (DeviceCapabilities.fromBytes(b).audioUpdateSupported) VISIBLE else GONE
                    binding.llVoice.visibility = if (!DeviceCapabilities.fromBytes(b).audioUpdateSupported) GONE else VISIBLE
                }
            }
            if (toHexString(byteArrayOf(b[0])) == "27" && toHexString(byteArrayOf(b[1])) == "05") {
                // The volume is taken from the fourth byte as unsigned. For example, 0x46 gives
                // 70, which becomes segment 7.
                val volume = b[3].toInt() and 0xff
                runOnUiThread {
                    if (volume == 100) {
                        binding.mySlider.currentSegment = 10
                    } else
                        binding.mySlider.currentSegment = volume / 10

                }
            }
        }
    }

    //C6 状态更新时的回调
    override fun onC6(newValue: C6?) {
        // The non-null assertion means a null C6 update throws here rather than clearing the
        // switches.
        handleC6(newValue!!)
    }

    //C7 更新时的回调
    override fun onC7(newValue: C7?) {
    }

    //C8 更新时的回调
    override fun onC8(newValue: C8?) {
    }

    //读取值更新时的回调
    override fun onRead(b: ByteArray?) {
    }

    override fun onPass(b: ByteArray?) {
    }
}
