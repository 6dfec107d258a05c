/*
 * Logs a defense click event, then sends the set-safe command and, 100 ms later, its no-sound
 * variant.
 */
package com.velvomex.smartbike.fragment

import com.pelvivo.enummanager.NomalCommand

import kotlinx.coroutines.delay

import org.json.JSONObject

suspend fun HomeFragment.setSafeAfterDelay() {
    mViewModel.uploadJEvent("defense_on_click", JSONObject())
    mViewModel.sendCommand(NomalCommand.DeviceSetSafe)
    delay(100L)
    mViewModel.sendCommand(NomalCommand.DeviceSetSafeNoSound)
}
