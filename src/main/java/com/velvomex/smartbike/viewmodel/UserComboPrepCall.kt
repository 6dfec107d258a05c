/*
 * Fetches combo prep data through the repository, keyed by the frameNo of the device that matches
 * the current bike.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.App

class UserComboPrepCall(val model: HomeViewModel) {
    /**
     * A missing device or frameNo turns into the text "null" through toString().
     */
    suspend operator fun invoke() = model.repository.getUserComboPrep(
        App.instance.getUserDevice()
            ?.find { it.alarmCode == model.currentBikeInfo?.mac }?.frameNo.toString()
    )
}
