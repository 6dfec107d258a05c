/*
 * Suspends for 100 ms between two view-model sends, so callers need a coroutine.
 */
package com.velvomex.smartbike.activity

import kotlinx.coroutines.delay

// 发送开关状态，延时后再发送 2101
suspend fun DeviceSettingActivity.sendEdgeCommands() {
    mViewModel.sendComment("2401", if (binding.edgeSwitch.isChecked) "01000003" else "00000000", true)
    delay(100)
    mViewModel.sendComment("2101", "2401", true)
}
