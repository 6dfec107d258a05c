/*
 * Shows a bottom sheet that lists the given strings, one row each, with a cancel button. Tapping a
 * row passes its text and index to the listener and then dismisses; cancel dismisses without a
 * callback. SelectAdapter reads the outer list, the same list submitted to it, so each position
 * maps to the same string in both.
 */
package com.velvomex.smartbike.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvomex.smartbike.R

/**
 * The empty default gives a no-argument constructor, so a dialog that the FragmentManager
 * recreates this way shows no rows.
 */
class BottomSelectDialog(private val list: List<String> = emptyList()) : BottomSheetDialogFragment() {
    interface SelectListener {
        fun onSelect(select: String, position: Int)
    }

    private var listener: SelectListener?=null
    fun setListener(listener: SelectListener) {
        this.listener = listener
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialogView = inflater.inflate(R.layout.dialog_bottom_select, container, false)

        val recycle = dialogView.findViewById<RecyclerView>(R.id.recycle_select)
        recycle.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = SelectAdapter()
        adapter.submitList(list)
        // With no listener set, a tap still dismisses the dialog.
        adapter.setOnItemClickListener { _, _, position ->
            listener?.onSelect(list[position], position)
            dismiss()
        }
        recycle.adapter = adapter
        dialogView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        return dialogView
    }
    inner class SelectAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_dialog_select, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
            holder.setText(R.id.tv_select,list[position])
            // Only the last row hides its divider: with three items, positions 0 and 1 keep it and
            // position 2 hides it.
            holder.setGone(R.id.line,list.size-1==position)
        }
    }
}
