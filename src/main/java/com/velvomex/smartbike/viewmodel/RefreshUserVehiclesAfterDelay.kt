/*
 * Waits one second in viewModelScope, then calls getUserVehicles; clearing the ViewModel cancels
 * the pending reload.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun HomeViewModel.refreshUserVehiclesAfterDelay() {
    viewModelScope.launch {
        delay(1000)
        getUserVehicles()
    }
}
