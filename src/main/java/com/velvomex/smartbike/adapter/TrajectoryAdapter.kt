/*
 * Shows daily riding records in a RecyclerView, with a date header that appears only when the day
 * changes, paging with a loading footer, and an edit mode for picking records. Pages are appended
 * to the shared list with addAll. A placeholder row, recognised by an empty id and a dayCode of
 * "LOADING", is added and removed around each load; getItemViewType treats the last position as
 * that row while isLoadingAdded is set, so the footer must be removed before the next page is
 * appended. setEdit switches every row between normal taps, which go to the listener, and edit
 * taps, which toggle membership in select. In edit mode, rows whose mergeState is 2 also show a
 * split button.
 */
package com.velvomex.smartbike.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.net.model.DailyRecord
import com.velvomex.smartbike.util.StringUtils

class TrajectoryAdapter(
    private val items: MutableList<DailyRecord>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changed only through setEdit. It decides whether rows show the checkbox and split button and
     * how a tap is handled.
     */
    private var isEdit: Boolean = false
    private var isLoadingAdded = false
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Records picked in edit mode. Lookups go through contains and remove, so they depend on
     * DailyRecord equality. Only clear() empties it; leaving edit mode does not.
     */
    var select: MutableList<DailyRecord> = mutableListOf()
        private set

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // With 8 items and the footer flag set, position 7 is the loading row.
        return if (position == items.size - 1 && isLoadingAdded) VIEW_TYPE_LOADING
        else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view = inflater.inflate(R.layout.item_trajectory, parent, false)
                ItemViewHolder(view)
            }
            VIEW_TYPE_LOADING -> {
                val view = inflater.inflate(R.layout.loading_item, parent, false)
                LoadingViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_ITEM -> {
                val currentItem = items[position]
                // The first position has no predecessor, so its date header is always shown.
                val previousItem = if (position > 0) items[position - 1] else null
                (holder as ItemViewHolder).bind(currentItem, previousItem, itemClickListener)
            }
            VIEW_TYPE_LOADING -> {
                (holder as LoadingViewHolder).bind()
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun addAll(newItems: List<DailyRecord>) {
        val startPos = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(startPos, newItems.size)
    }

    fun addLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true
            // removeLoadingFooter identifies this row by its empty id and "LOADING" dayCode; the
            // other values are never displayed.
            items.add(DailyRecord("", "LOADING", -1L,-1L,1.1,-1,-1L,System.currentTimeMillis(),System.currentTimeMillis()))
            notifyItemInserted(items.size - 1)
        }
    }

    fun removeLoadingFooter() {
        if (isLoadingAdded && items.isNotEmpty()) {
            isLoadingAdded = false
            val lastPos = items.size - 1
            // Both fields are checked so that a real record at the end is never removed by
            // mistake.
            if (lastPos >= 0 && items[lastPos].id.isEmpty()&&items[lastPos].dayCode=="LOADING") {
                items.removeAt(lastPos)
                notifyItemRemoved(lastPos)
            }
        }
    }

    fun clear() {
        // The selection is dropped together with the items it points to.
        select.clear()
        items.clear()
        isLoadingAdded = false
        notifyDataSetChanged()
    }

    fun setEdit(isEdit: Boolean) {
        // 状态无变化时不重新绘制
        if (this.isEdit == isEdit) return
        this.isEdit = isEdit
        // Every visible row's checkbox and split button depend on isEdit, so all of them are
        // redrawn.
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(item: DailyRecord, position: Int)
        fun onSplitClick(item: DailyRecord, position: Int)
        fun onSelectClick(item: DailyRecord, position: Int)
    }

    // ==================== ItemViewHolder ====================
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val llTop: LinearLayout = itemView.findViewById(R.id.ll_top)
        private val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        private val tvTotalDistance: TextView = itemView.findViewById(R.id.tv_total_distance)
        private val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
        private val tvTimeDistance: TextView = itemView.findViewById(R.id.tv_time_distance)
        private val tvSpeed: TextView = itemView.findViewById(R.id.tv_speed)
        private val tvSplit: TextView = itemView.findViewById(R.id.tv_split)
        private val ivSelect: CheckBox = itemView.findViewById(R.id.iv_select)

        fun bind(
            currentRecord: DailyRecord,
            previousRecord: DailyRecord?,
            listener: OnItemClickListener?
        ) {

            // 控制选择框显示
            ivSelect.visibility = if (isEdit) View.VISIBLE else View.GONE
            // Recycled views keep their old checked state, so it is restored from select on each
            // bind.
            if (isEdit) {
                ivSelect.isChecked = select.contains(currentRecord)
            }

            // 设置数据
            tvDate.text = StringUtils.formatYYYYMMDDToChineseDate(currentRecord.dayCode)
            // The distance is divided by 1000 and rounded to one decimal, so 12345 shows "12.3km".
            tvTotalDistance.text = String.format(
                "%.1f",
                currentRecord.dailyTotalDistance?.toDouble()?.div(1000)
            ) + "km"

            // 控制拆分按钮显示
            tvSplit.visibility = if (isEdit && currentRecord.mergeState == 2) View.VISIBLE else View.GONE

            // Only the start time of day is shown here; the date comes from the header.
            tvDuration.text = StringUtils.formatTimestampToDateTime(currentRecord.startDate, "HH:mm")
            // The time difference is read as a pair whose first value is multiplied by 60 and
            // added to the second. A distance of 2500 with a pair of (1, 25) shows "2.5km，85mins".
            tvTimeDistance.text = String.format("%.1f", currentRecord.distance.toDouble()/1000) + "km，" + (StringUtils.calculateTimeDifferenceInt(currentRecord.endDate,currentRecord.startDate).first*60+ StringUtils.calculateTimeDifferenceInt(currentRecord.endDate,currentRecord.startDate).second) +"mins"

            // The speed is inserted as text into the item_speed string resource.
            tvSpeed.text = App.instance.getString(R.string.item_speed, currentRecord.speed.toString())

            // 控制日期显示（与上一条日期相同则隐藏）
            llTop.visibility = if (previousRecord != null && currentRecord.dayCode == previousRecord.dayCode) View.GONE else View.VISIBLE

            // 点击事件
            itemView.setOnClickListener {
                // In edit mode a tap toggles the record in select and updates the checkbox
                // directly, without redrawing the adapter.
                if (isEdit) {
                    if (select.contains(currentRecord)) {
                        select.remove(currentRecord)
                        ivSelect.isChecked = false
                    } else {
                        select.add(currentRecord)
                        ivSelect.isChecked = true
                    }
                } else {
                    // adapterPosition is read at click time, so it reflects insertions made after
                    // this bind.
                    listener?.onItemClick(currentRecord, adapterPosition)
                }
            }

            // The handler is set on every bind, but the button can only be tapped when it is
            // visible, that is, in edit mode with mergeState 2.
            tvSplit.setOnClickListener {
                listener?.onSplitClick(currentRecord, adapterPosition)
            }
        }
    }

    // ==================== LoadingViewHolder ====================
    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var lottie: LottieAnimationView = itemView.findViewById(R.id.lottie)

        fun bind() {
            // The animation is restarted on every bind, because the footer view may be recycled.
            lottie.playAnimation()
            lottie.visibility = View.VISIBLE
        }
    }

}
