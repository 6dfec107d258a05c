/*
 * On confirm, sends a command through the view model and shows a loading dialog labeled as
 * learning. Ten seconds later it clears the dialog by posting false to apiLoading, without waiting
 * for any device reply.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.widget.BottomDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 发送命令确认监听器
 * 用于处理用户确认发送蓝牙命令的操作
 */
class SendCommentConfirmListener(private val activity: DeviceSettingActivity) : BottomDialog.ConfirmationDialogListener {

    /**
     * 当用户点击确认按钮时调用
     * 发送特定的蓝牙命令到设备
     */
    override fun onConfirm() {
        // 发送蓝牙命令，参数为"18"和"01"
        activity.mViewModel.sendComment("18","01")
        
        // 显示加载对话框，提示用户正在处理
        GlobalScope.launch {
            // postValue is used because GlobalScope.launch runs on the default dispatcher, not the
            // main thread. The scope is not tied to the activity's lifecycle.
            activity.showLoadingDialog("学习中")
            
            // 延迟10秒
            delay(10000)
            
            // 通知ViewModel加载完成
            activity.mViewModel.apiLoading.postValue(false)
        }
    }

    /**
     * 当用户点击取消按钮时调用
     */
    override fun onCancel() {
    }
}
