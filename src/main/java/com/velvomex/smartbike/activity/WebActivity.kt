/*
 * Shows a web page in a WebView, taking its address from the intent's "url" extra, and links it to
 * the native screen through an object that page scripts see as AndroidJs. Pages call that object
 * to read the app token and a fixed model code, and to set the title bar's text, colors,
 * background and help icon. When a page asks for a fullscreen view, such as a playing video, the
 * WebChromeClient swaps the WebView for that view in a landscape, immersive container and undoes
 * all of it on hide. The system back press first leaves fullscreen, then steps back through the
 * WebView history, then leaves the screen.
 */
package com.velvomex.smartbike.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import com.velvomex.smartbike.App
import com.velvomex.smartbike.databinding.ActivityWebBinding
import com.velvomex.smartbike.viewmodel.DefaultViewModel

class WebActivity : BaseActivity<DefaultViewModel, ActivityWebBinding>() {

    /**
     * Holds the page's fullscreen view; it is visible only while isFullscreen is true.
     */
    private lateinit var customViewContainer: FrameLayout

    /**
     * Non-null exactly while a fullscreen view is attached, so it is what guards showing and
     * hiding.
     */
    private var customView: View? = null

    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Overwritten by each onShowCustomView before it is restored, so the initial -1 is never
     * applied.
     */
    private var originalOrientation = -1

    private var isFullscreen = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.web.settings.javaScriptEnabled = true
        binding.web.settings.setAllowFileAccess(true)
        binding.web.settings.useWideViewPort = true
        binding.web.settings.domStorageEnabled = true
        binding.web.settings.setAllowUniversalAccessFromFileURLs(true)
        binding.web.settings.mediaPlaybackRequiresUserGesture = false
        customViewContainer = binding.customViewContainer
        binding.web.addJavascriptInterface(AndroidJs(this), "AndroidJs")
        binding.web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Only the opened site's own pages load here, where AndroidJs hands out the token;
                // a link to another site opens outside the app.
                if (Uri.parse(url).host == Uri.parse(intent.getStringExtra("url").toString()).host) {
                    view?.loadUrl(url!!)
                } else {
                    runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                }
                return true
            }
        }
        binding.web.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                // A second request while one view is showing hides the current view and does not
                // show the new one.
                if (customView != null) {
                    onHideCustomView()
                    return
                }
                // Saved so that onHideCustomView can put back whatever orientation was in force
                // before landscape was forced.
                originalOrientation = requestedOrientation

                customView = view
                customViewCallback = callback
                customView?.let { customViewContainer.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
                customViewContainer.visibility = View.VISIBLE
                binding.web.visibility=View.GONE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                isFullscreen = true
            }

            override fun onHideCustomView() {
                if (customView == null) {
                    return
                }
                // Clears the immersive flags set in onShowCustomView and shows the system bars
                // again.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                requestedOrientation = originalOrientation

                customViewContainer.removeView(customView)
                customViewContainer.visibility = View.GONE
                binding.web.visibility=View.VISIBLE

                customView = null
                // The callback is told only after the view is detached and the WebView is visible
                // again.
                customViewCallback?.onCustomViewHidden()
                customViewCallback = null
                isFullscreen = false
            }
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.web.canGoBack()) {
                    binding.web.goBack()
                } else {
                    // Disabling this callback lets the re-dispatched press reach the default
                    // handling, which closes the screen instead of looping back here.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })
        binding.ivQuestion.setOnClickListener {
            // The same help page that setTitleIcon builds from the path "/badge/rules"; a later
            // setTitleIcon call replaces this listener.
            binding.web.loadUrl("https://h5.vendor.example#/pages/badge/rules?brand=xdao")
        }

        binding.web.loadUrl(intent.getStringExtra("url").toString())

        // The on-screen back arrow goes back through history or finishes, but it does not leave
        // fullscreen as the system back press does.
        binding.ivBack.setOnClickListener {
            if (binding.web.canGoBack()) {
                binding.web.goBack()
            } else {
                finish()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Otherwise, super hands the press to onBackPressedDispatcher, where the callback
        // registered in initView steps back through history.
        if (isFullscreen) {
            binding.web.webChromeClient?.onHideCustomView()
        } else {
            super.onBackPressed()
        }
    }

    override fun getViewBinding(): ActivityWebBinding {
        return ActivityWebBinding.inflate(layoutInflater)
    }

    inner class AndroidJs(private val mContext: Context) {

        @JavascriptInterface
        fun getToken(): String {
            // Read on every call, so the page gets the current token rather than one captured when
            // the bridge was created.
            return App.instance().token
        }

        @JavascriptInterface
        fun setTitle(title: String) {
            runOnUiThread {
                binding.tvTitle.text = title
            }
        }

        @JavascriptInterface
        fun setTitleColor(color: String) {
            runOnUiThread {
                binding.tvTitle.setTextColor(Color.parseColor(color))
                binding.ivBack.setColorFilter(Color.parseColor(color))
                binding.ivQuestion.setColorFilter(Color.parseColor(color))
            }
        }

        @JavascriptInterface
        fun setBackground(color: String) {
            runOnUiThread {
                binding.layout3.setBackgroundColor(Color.parseColor(color))
            }
        }

        /**
         * 获取固件码
         */
        @JavascriptInterface
        fun getModelCode(): String {
            return "9WH001"
        }

        @JavascriptInterface
        fun setTitleIcon(url: String) {
            runOnUiThread {
                // An empty path hides the help icon, and any other path shows it and sets where it
                // leads.
                binding.ivQuestion.visibility = if (url.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.ivQuestion.setOnClickListener {
                    // The path is put between "#/pages" and the query, so "/badge/rules" gives the
                    // same address as the default listener in initView.
                    binding.web.loadUrl("https://h5.vendor.example#/pages${url}?brand=xdao")
                }
            }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The WebView's back/forward history is kept in the same bundle, and
        // onRestoreInstanceState reads it back.
        binding.web.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.web.restoreState(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The page is stopped, unhooked from the bridge and cleared, and the WebView is detached
        // from its parent before destroy is called below.
        binding.let { it ->
            it.web.stopLoading()
            it.web.removeJavascriptInterface("AndroidJs")
            it.web.clearHistory()
            it.web.clearCache(true)
            it.web.loadUrl("about:blank")
            (it.web.parent as? ViewGroup)?.removeView(it.web)
        }
        binding.web.destroy()
    }

}
