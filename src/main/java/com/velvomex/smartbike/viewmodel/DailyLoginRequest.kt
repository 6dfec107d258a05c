package com.velvomex.smartbike.viewmodel

/**
 * Returns whatever dailyLogin returns, with no local handling.
 */
internal suspend fun HomeViewModel.dailyLoginRequest() =
    repository.dailyLogin()
