/*
 * Shows the user's order records in a vertical list, with a back button that closes the screen.
 * initEvent asks OrderViewModel for the orders and observes its items LiveData. Each emitted list
 * is handed to OrderAdapter, which binds one item_record row per OrderDetails.
 */
package com.velvomex.smartbike.activity

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityOrderBinding
import com.velvomex.smartbike.repository.OrderRepository.OrderDetails
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.OrderViewModel

class OrderActivity : BaseActivity<OrderViewModel, ActivityOrderBinding>() {
    override fun getViewBinding(): ActivityOrderBinding = ActivityOrderBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener { finish() }
        binding.recycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = OrderAdapter()
        binding.recycle.adapter = adapter

    }

    /**
     * Nullable so the observer in initEvent can reach it with a safe call; initView assigns it.
     */
    var adapter:OrderAdapter?=null

    override fun initEvent() {
        super.initEvent()
        mViewModel.getUserOrders()
        mViewModel.items.observe(this) {
           // submitList replaces the adapter's whole list with the emitted one instead of
           // appending to it.
           adapter?.submitList(it)
        }
    }

    inner class OrderAdapter:BaseQuickAdapter<OrderDetails,QuickViewHolder>(){
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_record,parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: OrderDetails?
        ) {
            // A null item leaves every field with null text; otherwise createDate is formatted
            // through StringUtils.formatTimestampToDateTime.
            holder.setText(R.id.tv_date,item?.let { StringUtils.formatTimestampToDateTime(it.createDate) })
            holder.setText(R.id.tv_name,item?.vehicleName)
            holder.setText(R.id.tv_imei,item?.imei)
            holder.setText(R.id.tv_frame,item?.frameNo)
            // The day count gets a 天 suffix, so days = 30 displays as 30天.
            holder.setText(R.id.tv_period,item?.let { "${it.days}天" })
        }
    }
}
