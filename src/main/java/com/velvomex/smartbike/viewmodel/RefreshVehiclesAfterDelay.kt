/*
 * Waits two seconds, then reloads the user's vehicles; cancelling during the wait skips the
 * reload.
 */
package com.velvomex.smartbike.viewmodel

import kotlinx.coroutines.delay

private suspend fun HomeViewModel.refreshVehiclesAfterDelay() {
    delay(2000)
    getUserVehicles()
}
