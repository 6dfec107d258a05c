/*
 * Converts the chosen vibration sensitivity label into level 0, 15, 50 or 85 and sends it through
 * the connection view model. On success, the label is shown in the shake row.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog

/**
 * 震动灵敏度选择监听器
 * 根据用户选择的灵敏度等级设置设备震动检测灵敏度
 */
class VibrateSensitivitySelectListener(private val activity: DeviceSettingActivity) : BottomSelectDialog.SelectListener{
    /**
     * Matching is by string text, not by position. Unmatched text gives 0, identical to close.
     */
    override fun onSelect(select: String, position: Int) {
        // 根据用户选择的灵敏度获取对应的数值
        val sensitivity = if (select == activity.getString(R.string.close)) {
            0 // 关闭震动检测
        } else if (select == activity.getString(R.string.low)) {
            15 // 低灵敏度
        } else if (select == activity.getString(R.string.middle)) {
            50 // 中等灵敏度
        } else if (select == activity.getString(R.string.high)) {
            85 // 高灵敏度
        } else 0

        // 发送设置震动灵敏度命令到设备
        activity.connectionViewModel!!.ecuVibrateSensitivitySet(sensitivity).observe(activity) { response ->
            if (!response.isCommonOK) {
                // 设置失败时显示错误提示
                activity.showToast("设置失败")
                // Unlike the auto-lock and power-off listeners, a failure here also shows a toast,
                // and the old label stays.
                return@observe
            }
            // 设置成功后，更新UI显示
            activity.binding.tvShake.text = select
        }
    }
}
