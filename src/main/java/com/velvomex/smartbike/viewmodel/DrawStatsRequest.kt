/*
 * Runs checkDraw with the frameNo of the device whose alarmCode matches the current bike's mac.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.Response

/**
 * checkDraw，按当前车辆 frameNo 查询
 */
suspend fun HomeViewModel.drawStatsRequest(): Response<Any?> {
    // With no match, "null" is sent.
    val frameNo = App.instance.userDevice
        ?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        ?.frameNo.toString()
    return repository.checkDraw(frameNo)
}
