/*
 * Shows the splash layout, starts the login helper and tells the user that the login has expired,
 * then closes itself once the user comes back to it. resumeCount separates the first onResume from
 * later ones, and only a later resume schedules a one-second delayed finish in closeJob, which
 * onDestroy cancels.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import android.widget.Toast

import com.velvomex.smartbike.App
import com.velvomex.smartbike.databinding.ActivitySplashBinding
import com.velvomex.smartbike.util.GoLoginUtils
import com.velvomex.smartbike.viewmodel.SplashViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashLoginActivity : BaseActivity<SplashViewModel, ActivitySplashBinding>() {
    override fun getViewBinding(): ActivitySplashBinding =
        ActivitySplashBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    var resumeCount = 0
    private var closeJob: Job? = null
    override fun onResume() {
        super.onResume()
        // The first resume only increments the count; any later one, such as a return from another
        // screen, schedules the close.
        if (resumeCount > 0) {
            // 再次回到本页时，延迟1秒后关闭
            closeJob?.cancel()
            closeJob = GlobalScope.launch {
                delay(1000)
                finish()
            }
        }
        resumeCount++
    }

    override fun onDestroy() {
        closeJob?.cancel()
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        GoLoginUtils(this)?.sdkInit("YOUR_AUTH_SDK_SECRET")
        Toast.makeText(App.instance(),"您的登录信息已失效，请重新登录",Toast.LENGTH_SHORT).show()
    }
}
