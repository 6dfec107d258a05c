/*
 * Passes the accept flag unchanged to the repository's activeShare call.
 */
package com.velvomex.smartbike.viewmodel

internal suspend fun HomeViewModel.activeInviteRequest(accept: Boolean) =
    repository.activeShare(accept)
