package com.velvomex.smartbike.activity

import com.fenvavex.protocol.PreferencesUtil
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun HomeActivity.refreshTokenLoop() {
    Timber.Forest.d("HomeActivity", "Periodic task coroutine started (App in foreground).")
    // NonCancellable.isActive is always true, so only cancellation at delay ends this loop.
    while (NonCancellable.isActive) {
        Timber.Forest.d("HomeActivity", "Executing periodic task from HomeActivity...")
        // An empty stored token means none is saved. The refresh is then skipped, but polling
        // continues.
        val hasToken = PreferencesUtil.getString(
            this, PreferencesUtil.TOKEN, ""
        ).isNotEmpty()

        if (hasToken) {
            mViewModel.refreshToken()
        }
        // Wait for the specified interval before the next execution
        delay(INTERVAL_MILLIS)
    }
    Timber.Forest.d("HomeActivity", "Periodic task coroutine stopped (App in background or destroyed).")
}
