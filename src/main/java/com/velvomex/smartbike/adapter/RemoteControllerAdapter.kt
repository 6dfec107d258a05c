/*
 * Lists remote-control keys held in a LiveData and passes each row's delete and edit taps to a
 * listener supplied by the caller. The adapter keeps no copy of the data. It reads keyList.value
 * for every count and every bind, and each new value observed for the given lifecycle owner
 * triggers a full redraw. A row's delete button is hidden, while still keeping its space, when bit
 * 0x80 of the key's pro value is set.
 */
package com.velvomex.smartbike.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.velvomex.smartbike.databinding.ItemKeyBinding
import com.velvomex.smartbike.repository.KeyRepository

class RemoteControllerAdapter(
    owner: LifecycleOwner,
    private val keyList: LiveData<List<KeyRepository.TelecontrolKey>>,
    private val onClickListener: OnClickListener
) : RecyclerView.Adapter<RemoteControllerAdapter.ViewHolder>() {

    init {
        // The observer is tied to the owner's lifecycle, so updates stop reaching the adapter once
        // that owner is destroyed.
        keyList.observe(owner) {
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemKeyBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If the LiveData holds no value yet, nothing is bound; getItemCount reports 0 in that
        // case anyway.
        keyList.value?.get(position)?.let {
            with(holder.binding) {
                // For the delete button, a pro of 0x81 gives INVISIBLE and 0x7F gives VISIBLE.
                // Both click handlers report the position and key captured at this bind.
                tvName.text = it.name

                // 删除按钮点击事件（包含位置信息）
                ivDel.setOnClickListener { view ->
                    onClickListener.onDelClick(view, position, it)
                }

                // pro 的 0x80 位被置位时隐藏删除按钮
                ivDel.visibility = if ((it.pro and 0x80) > 0) View.INVISIBLE else View.VISIBLE

                // 编辑按钮点击事件（包含位置信息）
                ivEdit.setOnClickListener { view ->
                    onClickListener.onEditClick(view, position, it)
                }
            }
        }
    }

    /**
     * A null value counts as an empty list.
     */
    override fun getItemCount(): Int = keyList.value?.size ?: 0

    inner class ViewHolder(val binding: ItemKeyBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnClickListener {
        // 删除事件包含位置信息
        fun onDelClick(view: View, position: Int, info: KeyRepository.TelecontrolKey)

        // 编辑事件包含位置信息
        fun onEditClick(view: View, position: Int, info: KeyRepository.TelecontrolKey)
    }
}
