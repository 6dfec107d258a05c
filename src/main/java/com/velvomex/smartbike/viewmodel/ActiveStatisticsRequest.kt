package com.velvomex.smartbike.viewmodel

/**
 * Forwards to activeStatistics.
 */
internal suspend fun HomeViewModel.activeStatisticsRequest() =
    repository.activeStatistics()
