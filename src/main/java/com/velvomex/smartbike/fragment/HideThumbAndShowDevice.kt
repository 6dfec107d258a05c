/*
 * After two seconds, on the UI thread, stops the thumb animation, clears and hides the slide
 * button, and shows rlDeviceOn.
 */
package com.velvomex.smartbike.fragment

import android.view.View

import kotlinx.coroutines.delay

suspend fun HomeFragment.hideThumbAndShowDevice() {
    delay(2000L)
    requireActivity().runOnUiThread {
        mThumbAnimator?.cancel()
        binding.slideButton.clearButton()
        binding.slideButton.visibility = View.GONE
        binding.rlDeviceOn.visibility = View.VISIBLE
    }
}
