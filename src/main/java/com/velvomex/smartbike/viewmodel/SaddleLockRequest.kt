/*
 * Sends a saddle lock change by wrapping the current bike's vehicleUserId and the lock flag in a
 * SaddleLock for repository.updateBikeInfo.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.Response
import com.velvomex.smartbike.repository.HomeRepository

suspend fun HomeViewModel.saddleLockRequest(lock: Boolean): Response<Any> {
    // Picks the first device whose alarmCode equals the current bike's mac; with no match, a null
    // list or no current bike, toString() sends "null".
    val vehicleUserId = App.instance.userDevice
        ?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }?.vehicleUserId

    return repository.updateBikeInfo(
        HomeRepository.SaddleLock(
            vehicleUserId.toString(),
            "",
            lock
        )
    )

}
