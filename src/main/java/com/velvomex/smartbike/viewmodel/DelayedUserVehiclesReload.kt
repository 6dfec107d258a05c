/*
 * Waits two seconds, then fetches the user's vehicles again.
 */
package com.velvomex.smartbike.viewmodel

import kotlinx.coroutines.delay

/** 2000ms 延迟后再次拉取用户车辆 */
suspend fun HomeViewModel.reloadUserVehiclesAfterDelay() {
    delay(2000)
    getUserVehicles()
}
