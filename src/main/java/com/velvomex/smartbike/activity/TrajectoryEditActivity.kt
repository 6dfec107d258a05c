/*
 * Shows one month's trip records in an editable list and lets the user page through, merge, delete
 * or split them. initView sets up the list, wires the buttons, requests the first page and
 * registers item callbacks. initEvent then observes the view model: each new item list replaces
 * the adapter's contents, loading states add or remove a footer, and each success signal clears
 * the list and reloads the month. Every load gets the "month" intent extra and the boxCode of the
 * user device whose alarmCode equals the current bike's mac, both as strings.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvomex.smartbike.App
import com.velvomex.smartbike.adapter.TrajectoryAdapter
import com.velvomex.smartbike.databinding.ActivityTrajectoryEditBinding
import com.velvomex.smartbike.net.model.DailyRecord
import com.velvomex.smartbike.viewmodel.TrajectoryEditViewModel
import com.velvomex.smartbike.widget.BottomDialog

class TrajectoryEditActivity :
    BaseActivity<TrajectoryEditViewModel, ActivityTrajectoryEditBinding>() {

    private lateinit var layoutManager: LinearLayoutManager

    lateinit var itemAdapter: TrajectoryAdapter
    override fun getViewBinding(): ActivityTrajectoryEditBinding {
        return ActivityTrajectoryEditBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val month = intent.getStringExtra("month")
        binding.ivBack.setOnClickListener {
            finish()
        }

        // Kept as a field because the scroll listener reads its counts on every scroll.
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recycleRecord.layoutManager = layoutManager
        // 初始化 Adapter
        itemAdapter = TrajectoryAdapter(arrayListOf())
        itemAdapter.setEdit(true)
        binding.recycleRecord.adapter = itemAdapter
        binding.recycleRecord.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                // Fetches the next page only when no load is running, more pages remain, the last
                // item is in view and the list holds at least one full page. Example: pageSize 10,
                // childCount 4, first visible 6, itemCount 10 gives 4 + 6 >= 10 and 10 >= 10, so a
                // fetch fires. The check pastVisibleItems >= 0 rules out -1, which is returned
                // when no item is laid out.
                if (!mViewModel.isLoading &&
                    !mViewModel.isLastPage &&
                    visibleItemCount + pastVisibleItems >= totalItemCount &&
                    pastVisibleItems >= 0 &&
                    totalItemCount >= mViewModel.pageSize
                ) {
                    mViewModel.getTravelRecord(month.toString(), App.instance.userDevice?.find {
                        it.alarmCode == mViewModel.currentBikeInfo?.mac
                    }?.boxCode.toString())
                }
            }
        })

        binding.tvMerge.setOnClickListener {
            // A merge needs at least two selected records. Otherwise a toast is shown and the
            // dialog is never opened.
            if (itemAdapter.select.size < 2) {
                showToast("至少选择两条轨迹进行合并")
                return@setOnClickListener
            }
            // The loop compares each selection with select[0], which exists because the size is at
            // least 2 here. The first record on another dayCode ends the click with a toast.
            itemAdapter.select.isNotEmpty().let {
                itemAdapter.select.forEach { m ->
                    if (m.dayCode != itemAdapter.select[0].dayCode) {
                        showToast("不能跨天进行合并")
                        return@setOnClickListener
                    }
                }

            }

            showDialog(content = "是否合并选择轨迹？",
                confirm = "合并",
                cancel = "取消",
                listener = object : BottomDialog.ConfirmationDialogListener {
                    override fun onConfirm() {

                        // Sends the ids of all selected records in selection order.
                        mViewModel.mergeTravel(itemAdapter.select.map { it.id })
                    }

                    override fun onCancel() {

                    }

                }
            )

        }

        binding.tvDelete.setOnClickListener {
            // With no selection the delete button does nothing, not even the dialog.
            if (itemAdapter.select.isNullOrEmpty()){
                return@setOnClickListener
            }
            showDialog(content = "请确认是否删除选中的轨迹,删除后将无法再次查看",
                confirm = "确定删除",
                cancel = "点错了",
                listener = object : BottomDialog.ConfirmationDialogListener {
                    override fun onConfirm() {
                        mViewModel.deleteTravel(itemAdapter.select.map { it.id })
                    }

                    override fun onCancel() {

                    }

                }
            )
        }
        // First-page load. Later pages come from the scroll listener.
        mViewModel.getTravelRecord(
            month.toString(), App.instance.userDevice?.find {
                it.alarmCode == mViewModel.currentBikeInfo?.mac
            }?.boxCode.toString()
        )
        itemAdapter.setOnItemClickListener(object : TrajectoryAdapter.OnItemClickListener {
            override fun onItemClick(item: DailyRecord, position: Int) {
            }

            // A split runs at once on the tapped record's id, with no confirmation dialog.
            override fun onSplitClick(item: DailyRecord, position: Int) {

                mViewModel.splitTravel(item.id)
            }

            override fun onSelectClick(item: DailyRecord, position: Int) {

            }

        })
    }

    override fun initEvent() {
        super.initEvent()
        // Each emission clears the adapter and adds the emitted list, so the list shown equals the
        // latest emission.
        mViewModel.items.observe(this) { newItems ->
            itemAdapter.clear()
            itemAdapter.addAll(newItems)
        }
        mViewModel.loadingState.observe(this) { state ->
            when (state) {
                // Loading adds the footer. Success and Error both remove it, and Idle leaves the
                // list unchanged.
                TrajectoryEditViewModel.UiState.Loading -> itemAdapter.addLoadingFooter()
                is TrajectoryEditViewModel.UiState.Success -> itemAdapter.removeLoadingFooter()
                is TrajectoryEditViewModel.UiState.Error -> itemAdapter.removeLoadingFooter()
                TrajectoryEditViewModel.UiState.Idle -> {}
            }

        }
        // Each success clears the adapter before refreshItems runs, using the same month and
        // device lookup as the first load.
        mViewModel.success.observe(this) {
            itemAdapter.clear()
            val month = intent.getStringExtra("month")
            mViewModel.refreshItems(
                month.toString(),
                App.instance.userDevice?.find {
                    it.alarmCode == mViewModel.currentBikeInfo?.mac
                }?.boxCode.toString()
            )
        }
    }

    override fun initData() {
        super.initData()
    }
}
