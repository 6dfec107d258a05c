package com.velvomex.smartbike.viewmodel

/**
 * Visible only in this file; returns whatever getInviteInfo returns, unchanged.
 */
private suspend fun HomeViewModel.getInviteInfoRequest() =
    repository.getInviteInfo()
