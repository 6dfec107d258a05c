/*
 * Shows one raffle prize record passed in the launching intent and lets the user mark it as
 * collected. initView reads the record and fills the name, validity, image and state text, showing
 * the confirm button only for award state 3. That button opens a bottom sheet whose confirm action
 * sends the record id through the view model and closes the screen. initEvent also closes the
 * screen one second after the view model reports success.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityPrizeDetailBinding
import com.velvomex.smartbike.databinding.DialogConfirmInfoBinding
import com.velvomex.smartbike.net.model.RaffleRecordBo
import com.velvomex.smartbike.util.DisplayUtils
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.RedeemPrizeViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PrizeDetailActivity : BaseActivity<RedeemPrizeViewModel, ActivityPrizeDetailBinding>() {

    /**
     * Holds an empty record until initView replaces it with the intent extra; the confirm dialog
     * later reads its raffleRecordId.
     */
    var prize: RaffleRecordBo = RaffleRecordBo()

    override fun getViewBinding(): ActivityPrizeDetailBinding {
        return ActivityPrizeDetailBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Requires a "prize" extra of type RaffleRecordBo; if the extra is missing or of another
        // type, the cast throws.
        prize = intent.getSerializableExtra("prize") as RaffleRecordBo
        binding.apply {
            tvPrizeName.text = prize.awardName
            tvValidity.text = getString(R.string.valid_until_format, StringUtils.formatTimestampToDateTime(prize.awardExpireDate))
            // The image path is appended to a fixed CDN prefix with a quality-80 parameter, and
            // the corner radius converts 6dp to pixels.
            Glide.with(this@PrizeDetailActivity)
                .load("https://resource.cdn.example/" + prize.awardImage + "?x-image-process=image/quality,q_80")
                .transform(CenterCrop(), RoundedCorners(DisplayUtils.dp2px(this@PrizeDetailActivity, 6f)))
                .into(ivPrize)
            // Only state 3 offers the confirm action; every other state is shown as already
            // redeemed, using redeemDate.
            if (prize.awardState == 3) {
                tvState.text = "已中奖"
                btnConfirm.visibility = View.VISIBLE
                tvContent.text = "请前往您购买爱车的示例门店进行兑换"
            } else {
                tvState.text = "奖品已领取"
                btnConfirm.visibility = View.GONE
                tvContent.text = StringUtils.formatTimestampToDateTime(prize.redeemDate) + " 已领取"
            }
            btnConfirm.setOnClickListener {
                showConfirmInfoDialog()
            }

            ivBack.setOnClickListener {
                finish()
            }
        }
    }

    private fun showConfirmInfoDialog() {
        // This local binding shadows the activity's binding inside this method.
        val binding = DialogConfirmInfoBinding.inflate(LayoutInflater.from(this))
        val dialog = BottomSheetDialog(this, R.style.AppBottomSheet).apply {
            setContentView(binding.root)
        }
        binding.apply {
            tvDialogTitle.text = "确认是否已领取奖品？"
            btnDialogCancel.text = getString(R.string.cancel)
            tvDialogContent.visibility = View.GONE
            btnDialogConfirm.text = "确认已领取"
        }

        // 去掉默认白色背景
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        binding.btnDialogConfirm.setOnClickListener {
            dialog.dismiss()
            // Only the record id is sent; the three other arguments are empty strings.
            mViewModel.updateConsignee(prize.raffleRecordId.toString(), "", "", "")
            // The activity closes straight after the request without waiting for its result.
            finish()
        }
        binding.btnDialogCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    override fun initEvent() {
        super.initEvent()
        // Each success emission schedules finish after a 1000 ms delay.
        mViewModel.success.observe(this) {
            GlobalScope.launch {
                delay(1000) // 延迟1秒
                finish() // 关闭当前 Activity
            }
        }
    }
}
