/*
 * Shows the rider's statistics screen for the current bike. initView matches the view model's
 * current bike to an entry in the app's device list by mac, then fills in the device name, image
 * and days owned. initEvent requests travel data and renders it whenever the view model's
 * travelData emits. Distances are divided by 1000 and shown as km, and durations are divided by
 * 60000 and shown as minutes.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import com.bumptech.glide.Glide
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityMyDataBinding
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.MyDataViewModel

class MyDataActivity : BaseActivity<MyDataViewModel, ActivityMyDataBinding>() {

    override fun getViewBinding(): ActivityMyDataBinding = ActivityMyDataBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener {
            finish()
        }
        // The back listener is set before this early return, so it works even when there is no
        // current bike or the device list is null or empty; in that case the name, image and days
        // keep their layout values.
        if (mViewModel.currentBikeInfo == null || App.instance.userDevice.isNullOrEmpty()) return
        // The device is the first one whose alarmCode equals the bike's mac; when none matches, bo
        // is null and the model text stays unchanged.
        val bo = App.instance.userDevice?.firstOrNull { it.alarmCode == mViewModel.currentBikeInfo!!.mac }
        bo?.let {
            binding.tvScooterModel.text = it.deviceName
        }
        // The image path is looked up again here; when no device matches, Kotlin interpolates the
        // literal text "null" into the URL, and the error drawable R.mipmap.ic_device is shown if
        // loading fails.
        Glide.with(this)
            .load(
                "https://resource.vendor.example/${
                    App.instance.userDevice?.firstOrNull { it.alarmCode == mViewModel.currentBikeInfo?.mac }?.imgUrl
                }?x-image-process=image/resize,m_lfit,h_200,w_200"
            ).error(R.mipmap.ic_device)
            .into(binding.ivDevice)
        binding.tvOwnedDays.text = "拥有:${StringUtils.getDaysDifferenceInt(bo?.bindDate)}天"
    }

    override fun initEvent() {
        super.initEvent()
        // Requesting before observing loses nothing, because an observer receives the latest value
        // once the activity is started.
        mViewModel.getTravelData()
        mViewModel.travelData.observe(this) {
            // For example, a distance of 12345 becomes "12.3".
            binding.tvMileage.text = String.format("%.1f", it.distance / 1000.0)
            binding.tvRidingDays.text = it.travelDays.toString()
            binding.tvRecentRideTime.text = StringUtils.formatTimestampToDateTime(
                it.latestStartDate, "HH:mm"
            )
            // For example, latestDistance 2500 and latestDuration 150000 give "2.5km，2mins",
            // because toInt drops the fraction of a minute.
            binding.tvRecentRideDetails.text = "${
                String.format(
                    "%.1f", it.latestDistance / 1000.0
                )
            }km，${(it.latestDuration / 60000).toInt()}mins"
            // timeMillisToPair runs once per view: its first element fills the hour view and its
            // second fills the minute view.
            binding.tvRidingHour.text =
                StringUtils.timeMillisToPair(it.duration).first.toInt().toString()
            binding.tvRidingMin.text =
                StringUtils.timeMillisToPair(it.duration).second.toInt().toString()
            binding.tvMaxSpeedValue.text = it.travelTimes.toString()
            binding.tvFarthestRecordValue.text = String.format("%.1f", it.maxDistance / 1000.0)
            binding.tvLongestTimeValue.text = (it.maxDuration / 60000).toInt().toString()
        }
    }
}
