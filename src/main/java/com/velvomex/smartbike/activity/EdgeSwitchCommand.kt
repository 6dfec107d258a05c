/*
 * Sends the edge switch state as code "2401", with the payload chosen by edgeSwitch.isChecked.
 * After 100 ms it sends a "2101" query for "2401", so send must be called from a coroutine.
 */
package com.velvomex.smartbike.activity

import kotlinx.coroutines.delay

class EdgeSwitchCommand(private val activity: DeviceSettingActivity) {

    suspend fun send() {
        activity.mViewModel.sendComment(
            "2401", if (activity.binding.edgeSwitch.isChecked) "01000003" else "00000000",true)
        delay(100)
        //发送查询
        activity.mViewModel.sendComment("2101","2401",true)
    }

}
