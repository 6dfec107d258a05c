/*
 * Maps the chosen mode label to a fixed hex frame, which is written on the activity's channel with
 * its write type.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog

/**
 * 模式选择
 */
class ChannelModeSelectListener(private val activity: DeviceSettingActivity): BottomSelectDialog.SelectListener {
    override fun onSelect(select: String,position:Int) {
        // Matches against localized strings; reverse and any unmatched label send the same frame,
        // and only cart differs.
        when (select) {
            activity.getString(R.string.reverse) -> {
                activity.mViewModel.sendCommand(activity.ch,"1a03b4080002000000000000",activity.writeType)
            }
            activity.getString(R.string.cart) -> {
                activity.mViewModel.sendCommand(activity.ch,"1a03b4080002000000020000", activity.writeType)
            }
            else -> {
                activity.mViewModel.sendCommand(activity.ch,"1a03b4080002000000000000",activity.writeType)
            }
        }
    }
}
