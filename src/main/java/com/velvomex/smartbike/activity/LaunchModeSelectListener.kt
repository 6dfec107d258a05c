package com.velvomex.smartbike.activity

import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog

/**
 * 启动模式
 */
class LaunchModeSelectListener(private val activity: DeviceSettingActivity): BottomSelectDialog.SelectListener {
    override fun onSelect(select: String,position:Int) {
        // Every branch yields 24 hex characters; the four modes set one byte to 00–03, and an
        // unmatched label sends the standard frame.
        activity.mViewModel.sendCommand(activity.ch,when(select) {
            activity.getString(R.string.standard) -> { "1a03b408030000000000"+"0000" }
            activity.getString(R.string.soft_launch) -> { "1a03b408030000000100"+"0000" }
            activity.getString(R.string.middle_launch) -> { "1a03b408030000000200"+"0000" }
            activity.getString(R.string.hard_launch) -> { "1a03b408030000000300"+"0000" }
            else-> { "1a03b408030000000000"+"0000" } },activity.writeType)
    }
}
