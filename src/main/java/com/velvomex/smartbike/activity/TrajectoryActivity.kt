/*
 * Shows a monthly cycling summary for the current bike: a bar chart of distance per day, totals
 * for the month, and a paged list of ride records. The selected month is held in `month` as a
 * yyyyMM string. Tab selection, tab reselection, the month-year picker and onResume each clear the
 * adapter, then ask the view model for the month summary and a fresh first page of records. Each
 * request passes the boxCode of the first user device whose alarmCode equals the current bike's
 * mac. Results arrive through the LiveData observers registered in initEvent, which fill the
 * chart, the text fields, the list and its loading footer.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.material.tabs.TabLayout
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.adapter.TrajectoryAdapter
import com.velvomex.smartbike.databinding.ActivityTrajectoryBinding
import com.velvomex.smartbike.net.model.DailyRecord
import com.velvomex.smartbike.net.model.DailyStatistic
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.TrajectoryViewModel
import com.velvomex.smartbike.widget.MonthYearPickerDialog

import java.util.Calendar

class TrajectoryActivity : BaseActivity<TrajectoryViewModel, ActivityTrajectoryBinding>() {
    lateinit var itemAdapter: TrajectoryAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * yyyyMM key of the month on screen. setData also reads it to decide how many bars to draw, so
     * it must match the month whose data is being observed.
     */
    var month = ""
    override fun getViewBinding(): ActivityTrajectoryBinding =
        ActivityTrajectoryBinding.inflate(layoutInflater)



    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Both lists come from calls with the same count, so tab position i lines up with index i
        // of the yyyyMM list. The first tab and the starting month are both entry 0.
        val months = StringUtils.getCurrentAndPreviousMonths(5,"MM月")
        month = StringUtils.getCurrentAndPreviousMonths(5,"yyyyMM")[0]
        // The chart is configured once here, before any monthTravel data can reach setData.
        initChart()
        months.forEach {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it))
        }

        binding.llEdit.setOnClickListener {
            // The editor receives the month currently shown, not the month of any single record.
            startActivity(Intent(this@TrajectoryActivity, TrajectoryEditActivity::class.java).putExtra("month",month))
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The yyyyMM list is rebuilt on every selection rather than cached, and the tab
                // position indexes into it.
                month = StringUtils.getCurrentAndPreviousMonths(5,"yyyyMM")[tab!!.position]
                mViewModel.getMonthTravel(month,App.instance.userDevice?.find { it.alarmCode==mViewModel.currentBikeInfo?.mac }?.boxCode.toString())
                // The list is cleared before the reload so that records from the previous month do
                // not stay mixed with the new page.
                itemAdapter.clear()
                mViewModel.refreshItems(month,App.instance.userDevice?.find { it.alarmCode==mViewModel.currentBikeInfo?.mac }?.boxCode.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Reselecting the active tab repeats the full reload, so tapping it again works as
                // a manual refresh.
                month = StringUtils.getCurrentAndPreviousMonths(5,"yyyyMM")[tab!!.position]
                mViewModel.getMonthTravel(month,App.instance.userDevice?.find { it.alarmCode==mViewModel.currentBikeInfo?.mac }?.boxCode.toString())
                itemAdapter.clear()
                mViewModel.refreshItems(month,App.instance.userDevice?.find { it.alarmCode==mViewModel.currentBikeInfo?.mac }?.boxCode.toString())
            }

        })

        binding.ivQuestion.setOnClickListener {

            startActivity(Intent(this@TrajectoryActivity, WebActivity::class.java).putExtra("url","https://h5.vendor.example#/pages/cyclingRecord/index?brand=vendor"))
        }

        binding.ivBack.setOnClickListener {
            finish()
        }


        // The scroll listener below reads child and item counts from this manager, so it must stay
        // a LinearLayoutManager.
        layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        binding.recycleRecord.layoutManager = layoutManager
        // 初始化 Adapter
        itemAdapter = TrajectoryAdapter(mutableListOf())
        binding.recycleRecord.adapter = itemAdapter

        binding.recycleRecord.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // Load the next page once the end of the list is reached
                if (!mViewModel.isLoading && !mViewModel.isLastPage &&
                    visibleItemCount+firstVisibleItemPosition >= totalItemCount &&
                    firstVisibleItemPosition >= 0 &&
                    totalItemCount >= mViewModel.pageSize) {
                    mViewModel.getTravelRecord(month,App.instance.userDevice?.find { it.alarmCode==mViewModel.currentBikeInfo?.mac }?.boxCode.toString())
                }
            }
        })


        binding.tvWarnButton.setOnClickListener {
            // onResume fetches the GPS config again on return, so the warning banner reflects any
            // change made in the settings screen.
            startActivityForResult(Intent(this@TrajectoryActivity, GpsSettingActivity::class.java),2314)
        }
        binding.ivWarnClose.setOnClickListener {
            // This only hides the banner until gpsConfig emits again, which happens on each
            // onResume.
            binding.rlSmartWarning.visibility = View.GONE
        }

        itemAdapter.setOnItemClickListener(object : TrajectoryAdapter.OnItemClickListener{
            override fun onItemClick(item: DailyRecord, position: Int) {
                // The detail screen receives the record id together with its start and end dates.
                startActivity(Intent(this@TrajectoryActivity, TrajectoryDetailActivity::class.java)
                    .putExtra("id",item.id)
                    .putExtra("startTime",item.startDate)
                    .putExtra("endTime",item.endDate)
                    )

            }

            override fun onSplitClick(item: DailyRecord, position: Int) {

            }

            override fun onSelectClick(item: DailyRecord, position: Int) {

            }

        })


        binding.ivCalendar.setOnClickListener {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so 1 is added to preselect the human month number in
            // the picker.
            val currentMonth = Calendar.getInstance().get(Calendar.MONTH)+1
            val dialog = MonthYearPickerDialog.newInstance(currentYear, currentMonth)
            dialog.setOnDateSelectedListener(object :MonthYearPickerDialog.OnDateSelectedListener{
                override fun onDateSelected(
                    year: Int,
                    months: Int
                ) {
                    // The month is zero-padded, so month 3 becomes "03" after the year, which
                    // matches the yyyyMM keys. The selected tab is not changed to match.
                    this@TrajectoryActivity.month = "$year${months.toString().padStart(2,'0')}"
                    itemAdapter.clear()
                    mViewModel.refreshItems(this@TrajectoryActivity.month,App.instance.userDevice?.find { it.alarmCode==mViewModel.currentBikeInfo?.mac }?.boxCode.toString())
                    mViewModel.getMonthTravel(this@TrajectoryActivity.month,App.instance.userDevice?.find { it.alarmCode==mViewModel.currentBikeInfo?.mac }?.boxCode.toString())
                }
            })

            dialog.show(supportFragmentManager, "MonthYearPicker")
        }
    }







    /**
     * onResume also runs right after initView on first display, so the initial load of the list,
     * the summary and the GPS config happens here.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.getGpsConfig(App.instance.userDevice?.find { it.alarmCode==mViewModel.currentBikeInfo?.mac }?.boxCode.toString(),
            App.instance.userDevice?.find { it.alarmCode==mViewModel.currentBikeInfo?.mac }?.frameNo.toString())
        itemAdapter.clear()
        mViewModel.refreshItems(month,App.instance.userDevice?.find { it.alarmCode==mViewModel.currentBikeInfo?.mac }?.boxCode.toString())
        mViewModel.getMonthTravel(month,App.instance.userDevice?.find { it.alarmCode==mViewModel.currentBikeInfo?.mac }?.boxCode.toString())
    }

    override fun initData() {
        super.initData()


    }

    override fun initEvent() {
        super.initEvent()
        mViewModel.monthTravel.observe(this@TrajectoryActivity){
            setData(it.dailyStatistics)
            // The first half of the pair fills the hour field and the second half fills the minute
            // field. Both are truncated to whole numbers.
            binding.tvHour.text = StringUtils.timeMillisToPair(it.duration).first.toInt().toString()
            binding.tvMin.text = StringUtils.timeMillisToPair(it.duration).second.toInt().toString()
            // distance is divided by 1000 and shown with one decimal, so 12345 becomes "12.3".
            binding.tvTotal.text = "%.1f".format(it.distance.toDouble()/1000f)
            binding.tvSpeed.text = "%.1f".format(it.speed)
            binding.tvNum.text = it.times.toString()
        }

        mViewModel.gpsConfig.observe(this@TrajectoryActivity){
            // The banner shows only while trajectoryEnabled is false.
            binding.rlSmartWarning.visibility = if(!it.trajectoryEnabled)View.VISIBLE else View.GONE
        }

        // Each emission replaces the whole adapter list rather than appending to it.
        mViewModel.items.observe(this) { data ->
            // 1. 清空旧数据防止重复
            itemAdapter.clear()
            // 2. 添加新筛选出的数据
            itemAdapter.addAll(data)
        }

        // A loading footer is added while a page is requested. It is removed on both success and
        // error, and Idle leaves the list as it is.
        mViewModel.loadingState.observe(this) { state ->
            when (state) {
                is TrajectoryViewModel.UiState.Loading -> itemAdapter.addLoadingFooter()
                is TrajectoryViewModel.UiState.Success -> itemAdapter.removeLoadingFooter()
                is TrajectoryViewModel.UiState.Error -> itemAdapter.removeLoadingFooter()
                is TrajectoryViewModel.UiState.Idle -> {  }
            }
        }


    }

    fun initChart() {
        with(binding.chart){
            // Touch is off, so the chart is display-only, and the pinch and zoom settings below
            // have no visible effect.
            setTouchEnabled(false)
            // 主要配置
            setDrawBarShadow(false)
            setDrawValueAboveBar(true)
            description.isEnabled = false

            // 缩放和拖动
            setMaxVisibleValueCount(60)
            setPinchZoom(false)
            setDrawGridBackground(false)

            // X轴配置

                xAxis.apply {
                    position = XAxis.XAxisPosition.BOTTOM // X轴显示在底部
                    setDrawGridLines(false)               // 隐藏网格线
                    // A granularity of 1 keeps x labels on whole day numbers.
                    granularity = 1f                      // 最小粒度为1

                    // 设置X轴的文字颜色
                    setTextColor(getColor(R.color.color_tab))

                    // 设置标签数量（如果自动计算的数量太密集）
                    labelCount = 8 // 期望显示的标签数量（实际显示可能因空间限制而调整）
                }

            // Y轴配置
            val rightAxis = axisRight
            rightAxis.isEnabled = false  // 隐藏右侧轴

            axisLeft.apply {
                setLabelCount(4, false)
                setTextColor(getColor(R.color.color_tab))
                position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
                setDrawAxisLine(false)
                spaceTop = 15f
                // A minimum of 0 puts days with no ride on the baseline instead of letting the
                // axis start at the smallest value.
                axisMinimum = 0f
            }

            // 图例配置
            legend?.form = Legend.LegendForm.NONE
        }
    }

    /**
     * Builds one bar per day from 1 to the number of days in `month`, so the x axis always covers
     * the whole month even when most days have no statistic.
     */
    private fun setData(list:List<DailyStatistic>) {
        val values = ArrayList<BarEntry>()

        // The day count comes from the month shown.
        val daysInMonth = StringUtils.getDaysInMonthByString(month)

        for (i in 1..daysInMonth){
            // Only the first statistic whose day number equals i is used. Example: a statistic on
            // day 3 with distance 5400 gives a bar at x=3 with height 5.4.
            list.filter { StringUtils.getDateFromYYYYMMDD(it.date) ==i }.firstOrNull()?.let {
                val barEntry = BarEntry(i.toFloat(),
                    (it.distance.toDouble()/1000).toFloat())
                values.add(barEntry)
            }
            ?:let {
                // Days without a statistic still get a zero bar, so bar positions stay aligned
                // with day numbers.
                values.add(BarEntry(i.toFloat(), 0f))
            }
        }

        val set1 = BarDataSet(values, "")

        // 关键配置：禁用数值显示
        set1.setDrawValues(false)
        set1.setDrawIcons(false)
        set1.setColor(getColor(R.color.color_orange))

        val dataSets = ArrayList<IBarDataSet>().apply {
            add(set1)
        }

        val data = BarData(dataSets).apply {
            // A bar width of 0.6 x-units leaves a gap between adjacent day bars.
            barWidth = 0.6f
        }

        binding.chart.data = data
        // The chart is told its data changed and is then invalidated, so it recalculates the axis
        // ranges and redraws.
        binding.chart.notifyDataSetChanged()
        binding.chart.invalidate()
    }
}
