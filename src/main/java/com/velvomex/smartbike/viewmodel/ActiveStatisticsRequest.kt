package com.velvomex.smartbike.viewmodel

/**
 * Private top-level extension, visible only in this file; it just forwards to activeStatistics.
 */
private suspend fun HomeViewModel.activeStatisticsRequest() =
    repository.activeStatistics()
