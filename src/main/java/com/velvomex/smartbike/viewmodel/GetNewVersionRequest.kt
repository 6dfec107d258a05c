package com.velvomex.smartbike.viewmodel

/**
 * Visible only in this file; returns whatever getNewVersion returns, unchanged.
 */
private suspend fun HomeViewModel.getNewVersionRequest() =
    repository.getNewVersion()
