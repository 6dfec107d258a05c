/*
 * Shows the launch screen, registers a callback that builds a JSON object of device, app, user and
 * permission properties for JOperateInterface, and after a two-second wait opens either the home
 * screen or the policy screen. onCreate registers the property callback, initView starts the
 * routing coroutine, and initEvent asks SplashViewModel for its ability list. The routing job is
 * kept in splashJob so that onDestroy can cancel a navigation that is still pending.
 * getLocationPermissionStatus is a Context extension that the callback uses to grade location
 * access into three levels.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat

import cn.jiguang.joperate.api.JOperateInterface

import com.velvomex.smartbike.App
import com.velvomex.smartbike.databinding.ActivitySplashBinding
import com.velvomex.smartbike.viewmodel.SplashViewModel
import com.fenvavex.protocol.PreferencesUtil

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class SplashActivity : BaseActivity<SplashViewModel, ActivitySplashBinding>() {
    /**
     * The three levels reported under location_permission; the callback maps each one to a single
     * fixed string.
     */
    enum class LocationPermissionStatus {
        ALWAYS_ALLOWED,    // 始终允许定位（最佳状态）
        WHILE_IN_USE,      // 仅使用应用时允许（Android 10+ 需要 ACCESS_BACKGROUND_LOCATION）
        DENIED             // 拒绝定位（无法使用位置功能）
    }

    // 获取定位权限的【详细状态】，同时判断「始终允许」还是「使用时允许」
    fun Context.getLocationPermissionStatus(): LocationPermissionStatus {
        // 1. 检查基础定位权限（前台定位）：精确定位 或 粗略定位（至少有一个）
        val hasFineLocation = (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)

        // Both grants are read before the early return, and either one is enough to count as
        // foreground access.
        val hasCoarseLocation = (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)

        // 如果连基础定位权限都没有，直接返回「拒绝」
        if (!hasFineLocation && !hasCoarseLocation) {
            // Example: fine denied and coarse granted does not reach this return, so it goes on to
            // the background check.
            return LocationPermissionStatus.DENIED
        }

        // 2. Android 10+ 需要额外检查「后台定位权限」，区分「使用时允许」和「始终允许」
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 检查后台定位权限（仅 Android 10+ 生效）
            val hasBackgroundLocation = (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)

            return if (hasBackgroundLocation) {
                // 有后台定位权限 → 始终允许
                LocationPermissionStatus.ALWAYS_ALLOWED
            } else {
                // 有基础定位权限 + 无后台定位权限 → 仅使用时允许
                LocationPermissionStatus.WHILE_IN_USE
            }
        } else {
            // Android 10 以下：没有「后台定位权限」的概念，有基础定位权限即视为「始终允许」
            return LocationPermissionStatus.ALWAYS_ALLOWED
        }
    }


    /**
     * Handle of the routing coroutine, null until initView runs and reset to null on destroy.
     */
    private var splashJob: Job? = null

    override fun getViewBinding(): ActivitySplashBinding =
        ActivitySplashBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JOperateInterface.getInstance(App.getInstance()).cuid
        // The lambda is only registered here; each time it is invoked it builds a new object and
        // reads the permissions at that moment, not at registration.
        JOperateInterface.getInstance(App.getInstance()).registerDynamicSuperProperties {
            val p = JSONObject()
            // Any throw from put or from a permission check is caught, so the callback still
            // returns the object holding whatever keys were added before the failure.
            try {
                p.put(
                    "device_id",
                    JOperateInterface.getInstance(App.getInstance()).cuid
                )

                p.put("os", "Android")
                p.put("os_version", Build.VERSION.RELEASE)
                p.put("device_model", Build.MODEL)
                p.put("app_version", "1.1.15")
                // If userInfo or userId is null, the safe call gives null and toString turns it
                // into the text "null".
                p.put("user_id", App.getInstance().userInfo?.userId.toString())
                // On Android 12 and later, reported as granted only when both scan and connect are
                // granted; either one alone counts as denied.
                p.put(
                    "bluetooth_permission",
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
                    ) {
                        "granted"
                    } else {
                        "denied"
                    }
                )
                // Calls the extension defined above, with this activity as the Context.
                p.put(
                    "location_permission",
                    when (this.getLocationPermissionStatus()) {
                        LocationPermissionStatus.ALWAYS_ALLOWED -> "always"
                        LocationPermissionStatus.WHILE_IN_USE -> "when_in_use"
                        LocationPermissionStatus.DENIED -> "denied"
                    }
                )
                // Camera has one permission, so only granted or denied can be reported.
                p.put(
                    "camera_permission",
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        "granted"
                    } else {
                        "denied"
                    }
                )
            } catch (t: Throwable) {
                t.printStackTrace();
            }
            // Last expression of the lambda and therefore its result, returned even when the try
            // block stopped partway.
            p
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Every branch waits 2000 ms, then starts the next screen and finishes this one.
        splashJob = GlobalScope.launch {
            var token = PreferencesUtil.getString(this@SplashActivity, PreferencesUtil.TOKEN, "")
            // When a non-empty token is stored, the first-run flag is never read and the route is
            // always HomeActivity.
            if (token.isNotEmpty()) {
                delay(2000)
                startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                finish()
            } else {
                // Without a token, IS_FIRST decides; it defaults to true, so an install that has
                // no stored flag goes to PolicyActivity.
                var isFirst = PreferencesUtil.getBoolean(
                    this@SplashActivity,
                    PreferencesUtil.IS_FIRST,
                    true
                );
                if (isFirst) {
                    delay(2000)
                    startActivity(Intent(this@SplashActivity, PolicyActivity::class.java))
                    finish()
                } else {
                    delay(2000)
                    startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        // Runs while the navigation delay is pending; this activity does not read the result
        // itself.
        mViewModel.getAbilityList()
    }

    override fun onDestroy() {
        // Cancelling stops the coroutine at its delay if it has not navigated yet, so a destroyed
        // splash does not open another screen.
        splashJob?.cancel()
        splashJob = null
        super.onDestroy()
    }

}
