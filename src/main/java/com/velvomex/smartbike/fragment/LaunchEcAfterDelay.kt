/*
 * Shows loading, initializes EC through the host activity, which must be a HomeActivity or the
 * cast throws, waits two seconds, and chooses a connect type from the current bike's bound device.
 * It then clears loading and opens the EC screen with the activity's own intent.
 */
package com.velvomex.smartbike.fragment

import android.net.Uri

import com.velvomex.smartbike.App
import com.velvomex.smartbike.activity.HomeActivity
import com.velvomex.smartbike.net.model.Ability

import kotlinx.coroutines.delay

import net.fennora.sytaren.ec.EcManager

suspend fun HomeFragment.launchEcAfterDelay() {
    // postValue is used because this suspend function may run off the main thread.
    mViewModel.apiLoading.postValue(true)
    (requireActivity() as HomeActivity).initEc()
    delay(2000L)
    val bindBo = App.instance.userDevice?.firstOrNull {
        it.alarmCode == mViewModel.currentBikeInfo?.mac
    }
    EcManager.getManager()
        .setSupportConnectType(
            if (bindBo == null || bindBo.capabilityCodes?.contains(Ability.BOXING_CAST_SCREEN.value) != true) {
                8
            } else {
                16
            }
        )
    // Geo URI is built but never used
    val mUri = Uri.Builder()
        .scheme("geo")
        .authority("30.578679,114.463383")
        .appendQueryParameter("q", "华莱士(武东店)")
        .build()
    mViewModel.apiLoading.postValue(false)
    EcManager.getManager().toEcActivity(requireActivity(), requireActivity().intent)
}
