/*
 * After a 100 ms delay, calls the activity view model's sendComment with fixed arguments.
 */
package com.velvomex.smartbike.activity

import kotlinx.coroutines.delay

class DeviceSettingCommentSender(private val activity: DeviceSettingActivity) {
    suspend fun send() {
        delay(100)
        activity.mViewModel.sendComment("2101", "2401", true)
    }
}
