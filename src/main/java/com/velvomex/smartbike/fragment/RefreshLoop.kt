package com.velvomex.smartbike.fragment

import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.BindBo
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.PreferencesUtil
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay

// Periodic device state refresh, run every 15 s. The loop condition is
// NonCancellable.isActive, so it is not tied to the fragment lifecycle.
internal suspend fun HomeFragment.refreshLoop() {
	while (NonCancellable.isActive) {
		if (mViewModel.currentBikeInfo != null) {
			// If the bound device has a box code and no message arrived for 15 s,
			// query the device state ourselves.
			val listData = App.instance.userDevice
			val curBo: BindBo? =
				listData?.firstOrNull { it.alarmCode == mViewModel.currentBikeInfo?.mac }
			if (curBo != null) {
				App.instance.userDevice
					?.firstOrNull { it.alarmCode == mViewModel.currentBikeInfo?.mac }
					?.let { bo ->
						if (bo.boxCode != null && bo.boxCode!!.isNotEmpty()) {
							// A missing MESSAGE_TIME reads as 0, so the first pass queries at
							// once. requireActivity throws if the fragment is detached.
							if (System.currentTimeMillis() - PreferencesUtil.getLong(requireActivity(),
									PreferencesUtil.MESSAGE_TIME, 0) > 15 * 1000
							) {
								mViewModel.getDeviceState(false)
							}
						}
					}
			}
		}
		if (mViewModel.currentBikeInfo != null && mViewModel.currentBikeInfo!!.type == 1) {
			// Sync power/lock state from the C6 protocol state and the battery from C8 while connected
			if (mViewModel.connect.value == true) {
				if (GlobalVariableManager.getC6() != null) {
					setPowerState(GlobalVariableManager.getC6().isPowerState)
					setLockState(GlobalVariableManager.getC6().isLockState)
				}
				// Battery as the bike reports it (C8), as BatteryActivity reads it
				GlobalVariableManager.getC8()?.let {
					binding.tvBattery.text = it.batteryLevel.toString()
					binding.progressBattery.progress = it.batteryLevel
				}
			}
		}
		// NonCancellable.isActive is always true, so the loop ends only when this delay throws on
		// cancellation of the calling coroutine.
		delay(15 * 1000)
	}
}
