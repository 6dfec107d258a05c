/*
 * Shows stored details of the user's bound device for the current bike. It takes the first App
 * userDevice entry whose alarmCode equals the view model's current bike mac, and fills nickname,
 * series, color and formatted bind date.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import com.velvomex.smartbike.App
import com.velvomex.smartbike.databinding.ActivityMyDeviceBinding
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.DefaultViewModel

class DeviceDataActivity : BaseActivity<DefaultViewModel, ActivityMyDeviceBinding>() {
    override fun getViewBinding(): ActivityMyDeviceBinding =
        ActivityMyDeviceBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // If userDevice is null or no entry matches, bindBo is null and every text view keeps its
        // layout text. Each field below is also applied only when it is non-null.
        val bindBo: BindBo? = App.getInstance().userDevice?.firstOrNull {
            it.alarmCode == mViewModel.currentBikeInfo?.mac
        }
        bindBo?.deviceName?.let {
            binding.tvNickname.text = it
        }
        bindBo?.modelName?.let {
            binding.tvSeries.text = it
        }
        bindBo?.color?.let {
            binding.tvColor.text = it
        }
        bindBo?.bindDate?.let {
            binding.tvDate.text = StringUtils.formatTimestampToDateTime(it)
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
    }
}
