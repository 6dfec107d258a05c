/*
 * Shows a full-screen image ad loaded with Glide, then leaves for HomeActivity by one of three
 * paths: a two-second timeout when the image has not loaded, a five-second countdown started once
 * it loads, or the skip button. All three paths go through jumpToHome, whose hasJumped flag limits
 * navigation to one time. isAdLoaded tells the timeout whether the countdown has taken over.
 * countDownTimer exists only after a successful load and is cancelled both on the jump and on
 * destroy.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivitySplashAdBinding
import com.velvomex.smartbike.viewmodel.SplashAdViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashAdActivity : BaseActivity<SplashAdViewModel, ActivitySplashAdBinding>() {

    private var countDownTimer: CountDownTimer? = null
    private var hasJumped = false  // 防止重复跳转
    private var isAdLoaded = false // 广告加载状态

    override fun getViewBinding(): ActivitySplashAdBinding =
        ActivitySplashAdBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 💡 设置状态栏颜色与透明度
        setFullscreen(false, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 跳过广告按钮（点击后跳转主页）
        binding.tvSkip.visibility = View.GONE  // 初始隐藏，等广告加载后显示
        // Clickable only once startCountDown makes the button visible, so skipping is possible
        // only after the image has loaded.
        binding.tvSkip.setOnClickListener { jumpToHome() }

        // 广告动作按钮（点击示例）
        binding.btnAction.setOnClickListener {
            showToast(getString(R.string.ad_action_text))
        }

        // 超时保护：2秒后若广告未加载成功，则直接跳转主页
        lifecycleScope.launch {
            delay(2_000L)
            // Runs in lifecycleScope, so it ends along with the activity; when loading fails,
            // isAdLoaded stays false and this check performs the jump.
            if (!isAdLoaded && !hasJumped) {
                jumpToHome()
            }
        }

        // 加载广告内容
        loadAdContent()
    }

    /**
     * 使用 Glide 加载广告图片
     */
    private fun loadAdContent() {
        // 示例广告图片URL
        val adImageUrl = "https://img.zcool.cn/community/0101c55c3c1202a801213f260388e3.jpg@1280w_1l_2o_100sh.jpg"

        Glide.with(this)
            .load(adImageUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Set before the countdown starts so that the timeout, if it fires later,
                    // finds the ad loaded and leaves navigation to the countdown.
                    isAdLoaded = true
                    // 广告内容准备就绪，显示并启用按钮
                    binding.btnAction.visibility = View.VISIBLE
                    startCountDown()
                    // Returning false lets Glide go on and set the drawable into ivAd.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // 广告加载失败（例如网络不好）
                    return false
                }
            })
            .into(binding.ivAd)
    }

    /** 启动5秒倒计时 */
    private fun startCountDown() {
        // Covers an image that arrives after the timeout has already jumped, so no timer starts on
        // a finishing activity.
        if (hasJumped) return
        binding.tvSkip.isVisible = true
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Adds one so the label counts down toward 1, e.g. 4995 ms gives 4 + 1 = 5 and 999
                // ms gives 0 + 1 = 1.
                val seconds = (millisUntilFinished / 1000) + 1
                binding.tvSkip.text = getString(R.string.skip_ad_format, seconds)
            }

            override fun onFinish() {
                jumpToHome()
            }
        }.start()
    }

    /**
     * 跳转到主页
     */
    private fun jumpToHome() {
        if (hasJumped) return
        hasJumped = true
        // Stops the timer so that onFinish does not fire after a skip or a timeout.
        countDownTimer?.cancel()

        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

}
