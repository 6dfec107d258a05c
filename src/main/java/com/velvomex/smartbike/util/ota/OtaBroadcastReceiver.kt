/*
 * Bridges broadcasts to the OTA classes. A SPORT_STATE integer extra, defaulting to 0, goes to
 * listener.onConnectionStateChanged. The byte array of a data-notify broadcast goes to
 * otaManager.handleOtaData, which advances the update. Data-read broadcasts are ignored, a null
 * intent or a missing data extra does nothing, and any other action only logs a warning.
 */
package com.velvomex.smartbike.util.ota

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.velvomex.smartbike.activity.BaseActivity

import timber.log.Timber

class OtaBroadcastReceiver(
    private val otaManager: OtaManager,
    private val listener: OtaManagerListener
) : BroadcastReceiver() {

    companion object {
        private const val TAG = "OtaBroadcastReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return

        when (intent.action) {
            BaseActivity.ACTION_SPORT_STATE -> {
                val state = intent.getIntExtra("SPORT_STATE", 0)
                listener.onConnectionStateChanged(state)
            }
            BaseActivity.ACTION_DATA_NOTIFY -> {
                val data = intent.getByteArrayExtra("data")
                if (data != null) {
                    otaManager.handleOtaData(data)
                }
            }
            BaseActivity.ACTION_DATA_READ -> {
                // Ignored
            }
            else -> {
                Timber.tag(TAG).w("Received unknown action: ${intent.action}")
            }
        }
    }
}
