/*
 * Runs when the unbind dialog is confirmed with its checkbox state. It sets the loading flag, then
 * either unbinds 4G or unbinds the device by the current bike's MAC.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.widget.BottomDialog

/**
 * 解绑确认监听器
 * 处理设备解绑操作的确认逻辑
 *
 * @param activity 设备设置Activity实例
 * @param bound 绑定状态
 */
class UnbindConfirmListener(private val activity: DeviceSettingActivity, private val bound: Boolean) : BottomDialog.ConfirmationDialogListener {
    /**
     * 处理带复选框的确认解绑操作
     *
     * @param isChecked 是否勾选了复选框
     */
    override fun onConfirm(isChecked: Boolean) {
        // 显示加载状态
        activity.mViewModel.apiLoading.postValue(true)

        // 如果bound为false且用户勾选了复选框，则执行4G解绑
        if (!bound && isChecked) {
            // Only the case of not bound and checked reaches this call. When bound is true, the
            // checkbox is ignored.
            activity.mViewModel.unbind4g()
        } else {
            // 按当前车辆的mac解绑设备
            val mac = activity.mViewModel.currentBikeInfo!!.mac
            // currentBikeInfo must be set before confirming, or the !! throws.
            activity.mViewModel.unbindDevice(mac)
        }
    }

    override fun onConfirm() {
    }

    /**
     * 处理取消操作
     */
    override fun onCancel() {
        // 取消操作不需要特殊处理
    }

}
