/*
 * Shows the service plan screen for the bike selected in the view model: device name and image,
 * plan expiry date, and a pay or claim button. The button works only when the device in
 * App.instance.userDevice whose alarmCode equals the bike's mac has mainTag set. The plan comes
 * from App.instance.getCombo, keyed by the mac string. State -1 lets the user claim a free plan
 * through the view model, whose combo LiveData then updates the screen; other states open
 * PayActivity. onResume re-reads the plan each time the screen returns to the foreground.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityServiceBinding
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.SmartServiceViewModel
import com.velvomex.smartbike.widget.PickSuccessDialog

class SmartServiceActivity : BaseActivity<SmartServiceViewModel, ActivityServiceBinding>() {
    /**
     * Registered as a field so the launcher exists before the activity starts; only RESULT_OK
     * closes this screen, any other result leaves it open.
     */
    private val payResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun getViewBinding(): ActivityServiceBinding {
        return ActivityServiceBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener { finish() }
        binding.ivRecord.setOnClickListener { startActivity(Intent(this, OrderActivity::class.java)) }
        App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo?.mac }?.apply {
            if (this.mainTag) {
                binding.tvPay.alpha = 1f
                binding.tvPay.isEnabled = true
                binding.tvPay.setOnClickListener {
                    // If currentBikeInfo is null the key becomes the string "null". State -1
                    // claims a plan instead of paying.
                    if (App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())?.state == -1) {
                        mViewModel.pickCombo()
                        return@setOnClickListener
                    }
                    // state 3: expired
                    if (StringUtils.getDaysDifferenceInt(App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())?.date) >= 90 && App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())?.state == 3) {
                        // Reached only for state 3 when getDaysDifferenceInt of the plan date is
                        // at least 90, e.g. 95 blocks payment while 89 still lets it through.
                        showToast(getString(R.string.service_expired_limit))
                        return@setOnClickListener
                    }
                    val intent = Intent(this@SmartServiceActivity, PayActivity::class.java)
                    intent.putExtra("request_key", "来自 MainActivity 的数据")
                    // Started through payResult so a successful payment also finishes this
                    // activity.
                    payResult.launch(intent)
                }
            } else {
                // A matching device without mainTag gets the same dimmed, disabled button as no
                // match.
                showToast("仅主账号可续费或领取")
                binding.tvPay.alpha = 0.5f
                binding.tvPay.isEnabled = false
            }

        } ?: run {
            // Runs when userDevice is null or no device matches the mac.
            showToast("仅主账号可续费或领取")
            binding.tvPay.alpha = 0.5f
            binding.tvPay.isEnabled = false
        }
        // Name and image load only with a selected bike and a non-empty device list.
        if (mViewModel.currentBikeInfo != null && App.instance.userDevice != null && App.instance.userDevice!!.isNotEmpty()) {
            App.instance.userDevice?.find { it.alarmCode ==  mViewModel.currentBikeInfo!!.mac}?.apply {
                binding.tvDeviceName.text = this.deviceName
            }
            // With no matching device the URL ends in "null", and Glide shows ic_device on error.
            Glide.with(this).load("https://resource.vendor.example/" + App.instance.userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo?.mac }?.imgUrl).error(R.mipmap.ic_device).into(binding.ivDevice)
        }
    }

    override fun initEvent() {
        super.initEvent()
        // Fires when pickCombo delivers a plan. It shows a success dialog, allowing state loss,
        // and switches the button to the pay label.
        mViewModel.combo.observe(this) {
            val dialog = PickSuccessDialog()
            dialog.showAllowingStateLoss(supportFragmentManager, "confirmDialog")
            binding.tvPeriod.text = "有效期:${StringUtils.formatTimestampToDateTime(it.date, "yyyy-MM-dd")}"
            binding.ivFree.visibility = View.GONE
            binding.tvPay.text = getString(R.string.go_pay)
        }
    }

    override fun onResume() {
        super.onResume()
        // Unclaimed plan: shows placeholder text and the free-claim badge, and returns before any
        // expiry warning.
        if (App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())?.state == -1) {
            binding.tvPeriod.text = "有效期：--"
            binding.tvPay.text = "免费领取"
            binding.ivFree.visibility = View.VISIBLE
            binding.tvWarn.visibility = View.GONE
            return
        }
        App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())?.apply {
            binding.tvPeriod.text = "有效期:${StringUtils.formatTimestampToDateTime(this.date, "yyyy-MM-dd")}"
        }
        binding.ivFree.visibility = View.GONE
        binding.tvPay.text = getString(R.string.go_pay)

        // State 3 shows the day count in red. Otherwise a value of 30 or less shows the orange
        // warning, e.g. 12 warns and 45 hides it.
        if (App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())?.state == 3) {
            binding.tvWarn.visibility = View.VISIBLE
            binding.tvWarn.text = "已过期${StringUtils.getDaysDifferenceInt(App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())?.date)}天"
            binding.tvWarn.setTextColor(getColor(R.color.color_warn_red))
        } else {
            if (StringUtils.getDaysDifferenceInt(App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())?.date) <= 30) {
                //warn 即将到期
                binding.tvWarn.visibility = View.VISIBLE
                binding.tvWarn.text = "即将到期"
                binding.tvWarn.setTextColor(getColor(R.color.color_warn_orange))
            } else {
                binding.tvWarn.visibility = View.GONE
            }
        }
    }
}
