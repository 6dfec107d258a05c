/*
 * Maps the label picked in a bottom select dialog to an auto-lock time and sends it through the
 * activity's connection view model. The auto-lock row shows the label only after the device
 * answers OK.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog

/**
 * 自动上锁选择监听器
 * 根据用户选择的时间设置设备自动上锁的时长
 */
class AutoLockSelectListener(private val activity: DeviceSettingActivity) : BottomSelectDialog.SelectListener {
    /**
     * Labels are matched against string resources by text in order, and the position is ignored.
     * Unmatched text, including empty text, falls through to 0, the same value as close.
     */
    override fun onSelect(select: String, position: Int) {
        // 根据用户选择的时间获取对应的数值
        val time = if (select == activity.getString(R.string.close)) {
            0 // 关闭自动上锁
        } else if (select == activity.getString(R.string.second_5)) {
            5 // 5秒
        } else if (select == activity.getString(R.string.second_15)) {
            15 // 15秒
        } else if (select == activity.getString(R.string.second_45)) {
            45 // 45秒
        } else if (select == activity.getString(R.string.recent)) {
            1
        } else 0
        
        // 发送设置自动上锁命令到设备
        activity.connectionViewModel!!.setEcuAutoLockWithTime(time).observe(activity) { response ->
            if (!response.isCommonOK) {
                // A failed response leaves the shown label unchanged and displays no error.
                return@observe
            }
            // 设置成功后，更新UI显示
            activity.binding.tvAutoLock.text = select
        }
    }

}
