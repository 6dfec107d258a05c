/*
 * Turns the picked level label into a code from 01 to 03 and sends it as the value of command 05.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog

/**
 * 等级选择
 */
class CommentLevelSelectListener(private val activity: DeviceSettingActivity): BottomSelectDialog.SelectListener {
    override fun onSelect(select: String,position:Int) {
        // Unrecognized labels fall back to 01, the same as low.
        activity.mViewModel.sendComment("05", when (select) {

            activity.getString(R.string.low) -> {
                "01"
            }
            activity.getString(R.string.middle) -> {
                "02"
            }
            activity.getString(R.string.high) -> {
                "03"
            }
            else -> "01"
        })
    }
}
