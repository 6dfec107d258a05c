/*
 * Turns the chosen auto power-off label into seconds, so one to five minutes become 60 to 300, and
 * sends that value to the device. The label is written into the auto-close row only when the
 * response reports success.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog

/**
 * 自动关机选择监听器
 * 根据用户选择的时间设置自动关机时长
 */
class AutoPowerOffSelectListener(private val activity: DeviceSettingActivity) : BottomSelectDialog.SelectListener {
    /**
     * The select text is compared with string resources and the position is unused. Unknown text
     * yields 0, the same as close. connectionViewModel must be non-null here, or the !! throws.
     */
    override fun onSelect(select: String, position: Int) {
        // 根据用户选择的时间获取对应的时长数值
        val time = if (select == activity.getString(R.string.close)) {
            0 // 关闭自动关机
        } else if (select == activity.getString(R.string.min_one)) {
            60 // 1分钟
        } else if (select == activity.getString(R.string.min_two)) {
            120 // 2分钟
        } else if (select == activity.getString(R.string.min_three)) {
            180 // 3分钟
        } else if (select == activity.getString(R.string.min_four)) {
            240 // 4分钟
        } else if (select == activity.getString(R.string.min_five)) {
            300 // 5分钟
        } else 0

        // 发送设置自动关机命令到设备
        activity.connectionViewModel!!.setEcuAutoPowerOff(time).observe(activity) { response ->
            if (!response.isCommonOK) {
                // On failure the displayed label keeps its old value and no toast is shown.
                return@observe
            }
            // 设置成功后，更新UI显示
            activity.binding.tvAutoClose.text = select
        }
    }
}
