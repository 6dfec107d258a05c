/*
 * Lists the user's prizes and lets pending ones be redeemed. initView sets up the list, the click
 * handling and an observer on the view model's prizes, and only then calls fetchPrizes, so results
 * always arrive through that observer. A null or empty list hides the RecyclerView and shows the
 * empty-state layout; any other list is handed to the adapter. PrizeAdapter picks the action
 * label's text, colors and enabled state from each prize's status, and only status 0 opens
 * RedeemPrizeActivity when tapped.
 */
package com.velvomex.smartbike.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityMyPrizesBinding
import com.velvomex.smartbike.viewmodel.MyPrizesViewModel
import com.velvomex.smartbike.viewmodel.PrizeBo

class MyPrizesActivity : BaseActivity<MyPrizesViewModel, ActivityMyPrizesBinding>() {

    /**
     * Created lazily on first use in initView; as an inner class it uses the activity's getString
     * for labels.
     */
    private val prizeAdapter by lazy { PrizeAdapter() }

    override fun getViewBinding(): ActivityMyPrizesBinding =
        ActivityMyPrizesBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener { finish() }

        binding.rvPrizes.layoutManager = LinearLayoutManager(this)
        binding.rvPrizes.adapter = prizeAdapter

        prizeAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.items[position]
            // Only status 0 starts a screen, and the intent carries no extras, so
            // RedeemPrizeActivity is not told which prize was tapped.
            when (item.status) {
                0 -> { // 去兑换
                    startActivity(Intent(this@MyPrizesActivity, RedeemPrizeActivity::class.java))
                }
            }
        }

        mViewModel.prizes.observe(this) { list ->
            if (list.isNullOrEmpty()) {
                binding.rvPrizes.visibility = View.GONE
                binding.llEmpty.visibility = View.VISIBLE
            } else {
                binding.rvPrizes.visibility = View.VISIBLE
                binding.llEmpty.visibility = View.GONE
                prizeAdapter.submitList(list)
            }
        }

        // Called after the observer is attached, so the result of this fetch is delivered to it.
        mViewModel.fetchPrizes()
    }

    inner class PrizeAdapter : BaseQuickAdapter<PrizeBo, QuickViewHolder>() {

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: PrizeBo?
        ) {
            // A null item leaves the holder as it was last bound.
            if (item == null) return
            holder.setText(R.id.tv_prize_name, item.name)
            holder.setText(R.id.tv_validity, getString(R.string.valid_until_format, item.validity))

            val tvAction = holder.getView<TextView>(R.id.tv_action)
            // Each branch sets text, text color, background, tint and enabled state together
            // because holders are reused; a status other than 0, 1 or 2 changes none of them.
            when (item.status) {
                0 -> { // 待兑换：蓝色去兑换
                    tvAction.text = getString(R.string.go_redeem)
                    tvAction.setTextColor(Color.parseColor("#4889DE"))
                    tvAction.setBackgroundResource(R.drawable.bg_skip_ad)
                    tvAction.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F0F7FF"))
                    tvAction.isEnabled = true
                }
                1 -> { // 已兑换：灰色
                    tvAction.text = getString(R.string.already_redeemed)
                    tvAction.setTextColor(Color.parseColor("#999999"))
                    tvAction.setBackgroundResource(R.drawable.bg_skip_ad)
                    tvAction.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F5F5F5"))
                    tvAction.isEnabled = false
                }
                2 -> { // 已过期：灰色
                    tvAction.text = getString(R.string.expired_label)
                    tvAction.setTextColor(Color.parseColor("#999999"))
                    tvAction.setBackgroundResource(R.drawable.bg_skip_ad)
                    tvAction.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F5F5F5"))
                    tvAction.isEnabled = false
                }
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            // Every view type inflates the same item_prize layout.
            return QuickViewHolder(R.layout.item_prize, parent)
        }
    }
}
