/*
 * Fetches the user combo through the repository, keyed by the vehicleUserId of the device whose
 * alarmCode equals the current mac.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.App

class UserComboCall(val model: HomeViewModel) {
    /**
     * When no device matches, the key becomes the text "null" instead of failing.
     */
    suspend operator fun invoke() = model.repository.getUserCombo(
        App.instance.getUserDevice()
            ?.find { it.alarmCode == model.currentBikeInfo?.mac }?.vehicleUserId.toString()
    )
}
