/*
 * Shows and edits the GPS settings of the device tied to the current bike, and can unbind that
 * device. initView finds the user device whose alarmCode matches the bike's mac, shows its boxCode
 * and asks the view model to load the config by boxCode and frame number. initEvent copies each
 * loaded config into the three switches. When the user flips a switch, the whole config is sent
 * back. A success signal from the view model closes the screen with RESULT_OK.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import com.velvomex.smartbike.App
import com.velvomex.smartbike.databinding.ActivityGpsSettingBinding
import com.velvomex.smartbike.viewmodel.GpsSettingViewModel
import com.velvomex.smartbike.widget.BottomDialog

class GpsSettingActivity : BaseActivity<GpsSettingViewModel, ActivityGpsSettingBinding>() {
    override fun getViewBinding(): ActivityGpsSettingBinding {
        return ActivityGpsSettingBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState).apply {
            // If userDevice is null or no device matches, the code shows as an empty string. The
            // same lookup at the frameNo line then yields null, which becomes empty too.
            val boxCode = App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo?.mac }?.boxCode ?: ""
            binding.tvCode.text = boxCode

            val frameNo = App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo?.mac }?.frameNo
            mViewModel.getGpsConfig(boxCode, frameNo ?: "")

            binding.swLocation.setOnCheckedChangeListener { button, isChecked ->
                if (!button.isPressed) {
                    return@setOnCheckedChangeListener
                }
                // Changes the current config object in place and sends it whole. Before a config
                // has loaded, the toggle sends nothing.
                mViewModel.gpsConfig.value?.let {
                    it.locationEnabled = isChecked
                    mViewModel.setGpsConfig(it)
                }
            }
            binding.swTrack.setOnCheckedChangeListener { button, isChecked ->
                if (!button.isPressed) {
                    return@setOnCheckedChangeListener
                }
                mViewModel.gpsConfig.value?.let {
                    it.trajectoryEnabled = isChecked
                    mViewModel.setGpsConfig(it)
                }
            }
            binding.swAlarm.setOnCheckedChangeListener { button, isChecked ->
                if (!button.isPressed) {
                    return@setOnCheckedChangeListener
                }
                mViewModel.gpsConfig.value?.let {
                    it.alarmLocationEnabled = isChecked
                    mViewModel.setGpsConfig(it)
                }
            }

            binding.tvUnbind.setOnClickListener {
                // Only confirming calls unbind4g. Cancel leaves the device bound.
                showDialog("解绑后,将无法获取车辆定位", "确定解绑", "点错了", object : BottomDialog.ConfirmationDialogListener {
                    override fun onConfirm() {
                        mViewModel.unbind4g()
                    }

                    override fun onCancel() {

                    }

                })
            }
            binding.ivBack.setOnClickListener { finish() }
        }
    }

    override fun initEvent() {
        super.initEvent()

        // Only true closes the screen, so false or null values are ignored.
        mViewModel.success.observe(this) {
            if (it == true) {
                setResult(RESULT_OK)
                finish()
            }
        }

        mViewModel.gpsConfig.observe(this) {
            it?.let {
                binding.swLocation.isChecked = it.locationEnabled
                binding.swTrack.isChecked = it.trajectoryEnabled
                binding.swAlarm.isChecked = it.alarmLocationEnabled
            }
        }
    }
}
