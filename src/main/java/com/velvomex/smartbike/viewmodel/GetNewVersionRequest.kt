package com.velvomex.smartbike.viewmodel

/**
 * Returns whatever getNewVersion returns, unchanged.
 */
internal suspend fun HomeViewModel.getNewVersionRequest() =
    repository.getNewVersion()
