/*
 * Handles the confirm button of the update dialog. On some phone makers it opens this package's
 * app-market page. Otherwise, or if the market cannot be opened, it downloads the APK through the
 * activity's appUpdater.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import com.velvomex.smartbike.viewmodel.AboutUsViewModel
import com.velvomex.smartbike.widget.OnUpdateDialogActionListener

// Listener for update dialog actions
internal class HomeUpdateActionListener(
    private val activity: HomeActivity,
    private val info: AboutUsViewModel.AppUpdateInfo // Keep reference to the specific update info
) : OnUpdateDialogActionListener {
    /**
     * The maker is matched as a lowercase substring, so "HUAWEI" and "Huawei" both take the market
     * path.
     */
    override fun onConfirmUpdateClicked() {
        // On these manufacturers open the app market, otherwise download via appUpdater
        if (Build.MANUFACTURER.lowercase()
                .contains("xiaomi") || Build.MANUFACTURER.lowercase()
                .contains("huawei") || Build.MANUFACTURER.lowercase()
                .contains("honor") || Build.MANUFACTURER.lowercase()
                .contains("oppo") || Build.MANUFACTURER.lowercase().contains("vivo")
        ) {
            try {
                val uri = Uri.parse("market://details?id=com.velvomex.smartbike")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The flag starts the market in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                return // Successfully launched the market
            } catch (e: Exception) {
                // Reached when startActivity throws, for example when no app handles the market
                // URI. The file is named after versionCode, so 42 gives "42.apk".
                activity.appUpdater.startDownload(
                    info.url, "${info.versionCode}.apk"
                )
                return
            }
        }
        activity.appUpdater.startDownload(
            info.url,
            "${info.versionCode}.apk"
        )
    }
}
