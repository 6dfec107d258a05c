package com.velvomex.smartbike.viewmodel

/**
 * Returns whatever dailyRide returns, with no local handling.
 */
internal suspend fun HomeViewModel.dailyRideRequest() =
    repository.dailyRide()
