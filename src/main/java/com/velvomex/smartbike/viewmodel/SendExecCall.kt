/*
 * Sends a device command through the model's repository for the currently selected bike.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.DeviceCommands

class SendExecCall(val model: HomeViewModel, val deviceCommand: DeviceCommands.DeviceCommand) {
    /**
     * The device passed along is the first one whose alarmCode equals the current mac, or null
     * when none matches.
     */
    suspend operator fun invoke() = model.repository.sendExec(
        deviceCommand, App.instance.getUserDevice()
            ?.find { it.alarmCode == model.currentBikeInfo?.mac })

}
