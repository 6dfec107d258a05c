/*
 * A bottom sheet for picking a year and a month, limited to the last 50 years and to months no
 * later than the current one. newInstance stores the starting year and month in the fragment
 * arguments, and onViewCreated reads them before filling both pickers. Changing the year rebuilds
 * the month list, because the current year offers fewer months. Confirm sends the chosen year and
 * a 1-based month to the listener set through setOnDateSelectedListener, then closes the sheet.
 */
package com.velvomex.smartbike.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvomex.smartbike.R

import java.util.Calendar

class MonthYearPickerDialog : BottomSheetDialogFragment() {

    private lateinit var npMonth: NumberPickerView
    private lateinit var npYear: NumberPickerView
    private lateinit var btnConfirm: Button

    /**
     * Read once when the fragment is built, so the upper limit is the year and month at that
     * moment, not when the sheet opens.
     */
    private val currentCalendar = Calendar.getInstance()
    private val currentYear = currentCalendar.get(Calendar.YEAR)
    private val currentMonth = currentCalendar.get(Calendar.MONTH) + 1 // 月份从0开始，需要 +1

    interface OnDateSelectedListener {
        fun onDateSelected(year: Int, month: Int)
    }

    /**
     * Stays null until setOnDateSelectedListener is called, and a null listener means confirm only
     * closes the sheet.
     */
    private var listener: OnDateSelectedListener? = null

    fun setOnDateSelectedListener(listener: OnDateSelectedListener) {
        this.listener = listener
    }

    /**
     * Both stay 0 when the fragment has no arguments, because the let block below is skipped.
     */
    private var initialYear: Int = 0
    private var initialMonth: Int = 0

    companion object {
        private const val ARG_INITIAL_YEAR = "initial_year"
        private const val ARG_INITIAL_MONTH = "initial_month"
        fun newInstance(initialYear: Int, initialMonth: Int): MonthYearPickerDialog {
            val fragment = MonthYearPickerDialog()
            val args = Bundle()
            args.putInt(ARG_INITIAL_YEAR, initialYear)
            args.putInt(ARG_INITIAL_MONTH, initialMonth)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_month_year_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 绑定视图组件
        npMonth = view.findViewById(R.id.np_month)
        npYear = view.findViewById(R.id.np_year)
        btnConfirm = view.findViewById(R.id.confirmButton)
        // 从 Bundle 中获取初始年份和月份
        arguments?.let {
            // The defaults apply only when a key is missing from the bundle.
            initialYear = it.getInt(ARG_INITIAL_YEAR, currentYear)
            initialMonth = it.getInt(ARG_INITIAL_MONTH, currentMonth)
        }
        // 设置选择器和按钮
        setupNumberPickers()
        setupButtons()
    }

    private fun setupNumberPickers() {
        // 设置年份选择器
        val years = (currentYear - 50..currentYear).map { it.toString() }.toTypedArray()
        npYear.displayedValues = years
        npYear.minValue = 0
        npYear.maxValue = years.size - 1
        val initialYearIndex = years.indexOf(initialYear.toString())
        // A year outside that range, 0 included, falls back to the last index, which is the
        // current year.
        npYear.value = if (initialYearIndex != -1) initialYearIndex else years.size-1

        // 设置月份选择器的初始值
        updateMonthPicker(initialYear)
        // The picker value is a 0-based index, so month 3 selects index 2.
        npMonth.value = initialMonth - 1

        // 监听年份选择器的变化，动态更新月份显示
        npYear.setOnValueChangedListener { picker, oldVal, newVal ->
            val selectedYear = years[newVal].toInt()
            updateMonthPicker(selectedYear)
        }
    }

    /**
     * Months are labelled 1月 to 12月, and for the current year only up to currentMonth, so the
     * index plus one is always the month number.
     */
    private fun updateMonthPicker(selectedYear: Int) {
        val months = if (selectedYear == currentYear) {
            // 仅显示当前月份之前的月份（包括当前月份）
            (1..currentMonth).map { "${it}月" }
        } else {
            // 显示所有12个月
            (1..12).map { "${it}月" }
        }.toTypedArray()

        // 重新设置月份选择器的值
        val maxMonthIndex = months.size - 1
        // The two branches order their steps so that the displayed array always has at least
        // maxValue + 1 entries: a growing range gets the longer array first, and a shrinking range
        // gets its smaller maximum first.
        if (maxMonthIndex > npMonth.maxValue) {
            // 如果新的最大值大于当前最大值，扩展范围
            npMonth.displayedValues = months
            npMonth.minValue = 0
            npMonth.maxValue = maxMonthIndex
        } else {
            // 如果新的最大值小于或等于当前最大值，先修改范围再更新显示值
            npMonth.minValue = 0
            npMonth.maxValue = maxMonthIndex
            npMonth.displayedValues = months
        }

        // 确保当前选中的值在新设置的范围内
        if (npMonth.value > maxMonthIndex) {
            npMonth.value = maxMonthIndex
        }
    }

    private fun setupButtons() {
        // 确认按钮
        btnConfirm.setOnClickListener {
            // The year is taken from the label text, because the picker value is only an index.
            val selectedYear = npYear.displayedValues[npYear.value].toInt()
            val selectedMonth = npMonth.value + 1 // 转换为 1-12 的月份
            listener?.onDateSelected(selectedYear, selectedMonth)
            dismiss()
        }
    }


}
