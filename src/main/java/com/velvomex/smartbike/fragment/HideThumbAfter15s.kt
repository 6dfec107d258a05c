/*
 * Fifteen seconds later, on the UI thread, stops the thumb animation and clears the slide button.
 */
package com.velvomex.smartbike.fragment

import kotlinx.coroutines.delay

suspend fun HomeFragment.hideThumbAfter15s() {
    delay(15000L)
    requireActivity().runOnUiThread {
        mThumbAnimator?.cancel()
        binding.slideButton.clearButton()
    }
}
