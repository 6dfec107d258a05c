/*
 * Builds a SaddleLock from the current bike's vehicleUserId, the company and seat lock read from
 * GlobalVariableManager.getC7(), and the given trunk lock, then sends it through
 * repository.updateBikeInfo.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.Response
import com.velvomex.smartbike.repository.HomeRepository
import com.fenvavex.protocol.GlobalVariableManager

suspend fun HomeViewModel.updateBikeInfoRequest(trunkLock: Boolean?): Response<Any> {
    val vehicleUserId = App.instance.userDevice
        ?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }?.vehicleUserId
    // The seat lock flag is true for any seatLock value other than -1, for example 0 gives true.
    return repository.updateBikeInfo(
        HomeRepository.SaddleLock(
            vehicleUserId.toString(),
            GlobalVariableManager.getC7().company,
            GlobalVariableManager.getC7().seatLock != -1,
            trunkLock
        )
    )
}
