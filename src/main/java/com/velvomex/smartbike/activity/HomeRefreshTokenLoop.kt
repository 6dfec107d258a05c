/*
 * Runs as a suspend extension on HomeActivity and asks the view model to refresh the token once
 * every INTERVAL_MILLIS. It keeps going until the calling coroutine is cancelled.
 */
package com.velvomex.smartbike.activity

import com.fenvavex.protocol.PreferencesUtil
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

internal suspend fun HomeActivity.refreshTokenLoop() {
    Timber.tag("HomeActivity").d("Periodic task coroutine started (App in foreground).")
    // Ends when the launching scope is cancelled.
    while (currentCoroutineContext().isActive) {
        Timber.tag("HomeActivity").d("Executing periodic task from HomeActivity...")
        val hasToken = PreferencesUtil.getString(
            this, PreferencesUtil.TOKEN, ""
        ).isNotEmpty()

        // When no token is saved, the read returns its empty default, so the refresh is skipped.
        // The loop still waits and checks again.
        if (hasToken) {
            mViewModel.refreshToken()
        }
        // Wait for the specified interval before the next execution
        delay(HomeActivity.INTERVAL_MILLIS)
    }
    Timber.tag("HomeActivity").d("Periodic task coroutine stopped (App in background or destroyed).")
}
