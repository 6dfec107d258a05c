/*
 * Shows a paged list of experience records in a RecyclerView, with an animated loading row that
 * can sit at the end. The list passed to the constructor is changed in place: addAll appends a
 * page, addLoadingFooter appends a placeholder record whose userExperienceBillId is "LOADING",
 * removeLoadingFooter takes it off again, and clear empties everything. The isLoadingAdded flag
 * and the placeholder have to stay in step, because getItemViewType treats only the last position
 * as the loading row while the flag is set. Callers therefore remove the footer before appending
 * the next page; otherwise the placeholder would end up mid-list and be bound as an ordinary
 * record.
 */
package com.velvomex.smartbike.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.velvomex.smartbike.R
import com.velvomex.smartbike.repository.LevelRepository
import com.velvomex.smartbike.util.StringUtils

class ExperienceAdapter(
    private val items: MutableList<LevelRepository.UserExperienceBill>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var isLoadingAdded = false

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 5 items and the flag set, position 4 is the loading row and positions 0 to 3 are
        // records; with the flag cleared, all 5 are records.
        return if (position == items.size - 1 && isLoadingAdded) VIEW_TYPE_LOADING
        else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view = inflater.inflate(R.layout.item_experience, parent, false)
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
                val item = items[position]
                (holder as ItemViewHolder).bind(item)
            }
            VIEW_TYPE_LOADING -> {
                (holder as LoadingViewHolder).bind()
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun addAll(newItems: List<LevelRepository.UserExperienceBill>) {
        val startPos = items.size
        items.addAll(newItems)
        // Only the new range is announced, so 10 existing items plus 5 new ones report an
        // insertion at positions 10 to 14.
        notifyItemRangeInserted(startPos, newItems.size)
    }

    fun addLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true
            // removeLoadingFooter finds this row only by its "LOADING" id; the other values are
            // never shown because the row is bound to LoadingViewHolder.
            items.add(LevelRepository.UserExperienceBill(
                "LOADING", 0, -1, -1, 1, "", "", System.currentTimeMillis()
            ))
            notifyItemInserted(items.size - 1)
        }
    }

    fun removeLoadingFooter() {
        if (isLoadingAdded && items.isNotEmpty()) {
            // The flag is cleared even when the last item turns out not to be the placeholder.
            isLoadingAdded = false
            val lastPos = items.size - 1
            // This check keeps a real record from being removed if the list changed since the
            // footer was added.
            if (lastPos >= 0 && items[lastPos].userExperienceBillId == "LOADING") {
                items.removeAt(lastPos)
                notifyItemRemoved(lastPos)
            }
        }
    }

    fun clear() {
        items.clear()
        isLoadingAdded = false
        // A full redraw is used because every earlier position has gone.
        notifyDataSetChanged()
    }

    // ==================== ItemViewHolder ====================
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvScore: TextView = itemView.findViewById(R.id.tv_score)

        fun bind(bill: LevelRepository.UserExperienceBill) {
            tvDate.text = StringUtils.formatTimestampToDateTime(bill.createDate)
            // Positive values get a leading plus, so 15 shows "+15", while 0 shows "0" and -3
            // shows "-3".
            tvScore.text = if (bill.experience > 0) "+" + bill.experience else bill.experience.toString()
            tvTitle.text = bill.title
        }
    }

    // ==================== LoadingViewHolder ====================
    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var lottie: LottieAnimationView = itemView.findViewById(R.id.lottie)

        fun bind() {
            // The animation is started on every bind, because a recycled footer view may have been
            // stopped.
            lottie.playAnimation()
            lottie.visibility = View.VISIBLE
        }
    }
}
