package com.velvomex.smartbike.activity

import kotlinx.coroutines.delay

/**
 * 发送蓝牙命令序列
 * 这是一个挂起函数，用于在协程中执行蓝牙命令的序列操作
 */
suspend fun sendBleCommandSequence(activity: DeviceSettingActivity) {
    // 延迟100毫秒
    delay(100)
    
    // 发送命令 2101 / 2201
    activity.mViewModel.sendComment("2101","2201",true)
    
    // 再次延迟100毫秒
    delay(100)
    
    // 发送特定的蓝牙命令
    activity.mViewModel.sendCommand(activity.ch,"1a03b30d18000000000101010101010101",activity.writeType,false)
}
