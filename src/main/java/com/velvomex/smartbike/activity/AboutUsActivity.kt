/*
 * Shows the installed app version and lets the user check for a newer one. Tapping the update row
 * asks the view model for version info, and each `updateInfo` value opens an `UpdateDialog`.
 * Confirming the update either opens the app store page or downloads the APK through `AppUpdater`.
 * `appUpdater` is created in `initEvent` and released in `onDestroy`, so `initEvent` must run
 * before `onDestroy`, or the `lateinit` access throws.
 */
package com.velvomex.smartbike.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.velvomex.smartbike.databinding.ActivityAboutUsBinding
import com.velvomex.smartbike.util.AppUpdater
import com.velvomex.smartbike.viewmodel.AboutUsViewModel
import com.velvomex.smartbike.widget.OnUpdateDialogActionListener
import com.velvomex.smartbike.widget.UpdateDialog

class AboutUsActivity : BaseActivity<AboutUsViewModel, ActivityAboutUsBinding>() {
    lateinit var appUpdater: AppUpdater

    override fun getViewBinding(): ActivityAboutUsBinding = ActivityAboutUsBinding.inflate(layoutInflater)

    /**
     * Reads the version name from the package manager. API 33+ uses the `PackageInfoFlags`
     * overload and older versions use the int flag. It returns "Unknown" when `versionName` is
     * null and "N/A" on any exception.
     */
    fun getAppVersionName(context: Context): String = try {
        val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0)
        }
        packageInfo.versionName ?: "Unknown"
    } catch (_: Exception) {
        "N/A"
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener {
            finish()
        }
        // A version name of "1.2.0" displays as "V1.2.0".
        binding.tvVersion.text = "V${getAppVersionName(this)}"
        binding.rlUpdate.setOnClickListener {
            mViewModel.getNewVersion()
        }
        binding.rlVersion.setOnClickListener { }
        binding.tvIpc.setOnClickListener {
            startActivity(
                Intent(this, WebActivity::class.java)
                    .putExtra("url", "https://beian.miit.gov.cn")
            )
        }
    }

    override fun initEvent() {
        super.initEvent()
        appUpdater = AppUpdater(applicationContext)
        mViewModel.updateInfo.observe(this) { info ->
            UpdateDialog.newInstance(info.title, info.content).apply {
                listener = object : OnUpdateDialogActionListener {
                    override fun onConfirmUpdateClicked() {
                        // Lowercasing lets "Xiaomi" or "HUAWEI" match. `contains` also matches any
                        // manufacturer string that includes these words.
                        val manufacturer = Build.MANUFACTURER.lowercase()
                        val isChinaBrand = manufacturer.contains("xiaomi") ||
                                manufacturer.contains("huawei") ||
                                manufacturer.contains("honor") ||
                                manufacturer.contains("oppo") ||
                                manufacturer.contains("vivo")

                        if (isChinaBrand) {
                            // Open the store page; fall back to a direct download if no store handles it
                            try {
                                // `FLAG_ACTIVITY_NEW_TASK` starts the store in its own task.
                                this@AboutUsActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velvomex.smartbike")).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                })
                            } catch (_: Exception) {
                                // Reached when no app handles the market URI or starting it fails.
                                // The file is named after the version code, so code 15 downloads
                                // to "15.apk".
                                appUpdater.startDownload(info.url, "${info.versionCode}.apk")
                            }
                        } else {
                            appUpdater.startDownload(info.url, "${info.versionCode}.apk")
                        }
                    }
                }
            }.show(supportFragmentManager, "UpdateDialogTag")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdater.onDestroy()
    }
}
