package com.velvomex.smartbike.viewmodel

/**
 * Returns whatever getInviteInfo returns, unchanged.
 */
internal suspend fun HomeViewModel.getInviteInfoRequest() =
    repository.getInviteInfo()
