package com.velvomex.smartbike.viewmodel

/**
 * Visible only in this file; returns whatever dailyLogin returns, with no local handling.
 */
private suspend fun HomeViewModel.dailyLoginRequest() =
    repository.dailyLogin()
