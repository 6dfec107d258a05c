/*
 * Fetches travel data through the repository, keyed by the vehicleUserId of the device that
 * matches the current bike.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.App

class TravelDataCall(val model: HomeViewModel) {
    /**
     * If no device matches, toString() on null gives the text "null", and that text is what gets
     * passed on.
     */
    suspend operator fun invoke() = model.repository.getTravelData(
        App.instance.getUserDevice()
            ?.find { it.alarmCode == model.currentBikeInfo?.mac }?.vehicleUserId.toString()
    )
}
