package com.velvomex.smartbike.viewmodel

/**
 * Visible only in this file; returns whatever dailyRide returns, with no local handling.
 */
private suspend fun HomeViewModel.dailyRideRequest() =
    repository.dailyRide()
