/*
 * A full-screen QR scanner that hands the first decoded code to barcodeResult. The code is
 * accepted only if it is an https link to the expected host and contains the activity route, in
 * which case it opens in WebActivity. Otherwise it shows a toast, and in both cases the screen
 * closes. Lifecycle and state callbacks are forwarded to CaptureManager so the camera follows the
 * activity.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.velvomex.smartbike.databinding.ActivityCommonScanBinding
import com.velvomex.smartbike.viewmodel.DefaultViewModel

class CommonScanActivity :
    BaseActivity<DefaultViewModel, ActivityCommonScanBinding>(),
    DecoratedBarcodeView.TorchListener,
    BarcodeCallback {

    private lateinit var barcodeView: DecoratedBarcodeView
    private lateinit var capture: CaptureManager

    /**
     * Set once on the first result and never reset, so any later callback is ignored.
     */
    private var isScanned = false

    override fun getViewBinding(): ActivityCommonScanBinding =
        ActivityCommonScanBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setFullscreen(false, false)

        window.addFlags(FLAG_FULLSCREEN)

        barcodeView = binding.zxingBarcodeScanner
        barcodeView.setTorchListener(this)

        capture = CaptureManager(this, barcodeView)
        // Reads scan options from the launching intent and restores any saved state before
        // decoding starts.
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.setShowMissingCameraPermissionDialog(false)
        // decodeSingle delivers at most one result to barcodeResult.
        barcodeView.decodeSingle(this)

        binding.ivBack.setOnClickListener { 
            finish() // 直接关闭在这里扫码的activity
        }

    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets first chance at key presses, and unhandled keys fall through to
        // the default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun barcodeResult(result: BarcodeResult?) {
        if (isScanned) return

        isScanned = true// 第一次扫描到就立即锁死

        barcodeView.pause()

        // If the result or its text is null, neither branch runs and the activity stays open with
        // the camera paused.
        result?.text?.let { qrCode ->
            // 扫码里面需要包含路由跳转，且只认活动页所在的 https://h5.vendor.example
            val uri = Uri.parse(qrCode)
            // All three checks must pass; an http link or another host is rejected even when the
            // route matches.
            if (uri.scheme == "https" && uri.host == "h5.vendor.example" && qrCode.contains("#/pages/activity/2026/05/index/index")/*复合对应路由*/) {
                // 跳转到 WebView Activity 并传递 URL 参数
                val intent = Intent(this, WebActivity::class.java).apply {
                    // The suffix is appended to the whole code, so a code ending in
                    // "#/pages/activity/2026/05/index/index" gains "?brand=xdao" inside the hash
                    // route.
                    putExtra("url", "$qrCode?brand=xdao")
                }
                startActivity(intent)
                
                finish() // 关闭当前扫码活动
            } else {
                // 二维码无效
                showToast("无效的二维码")
                finish()
            }
        }
    }

    /**
     * Required by TorchListener; torch changes need no handling here.
     */
    override fun onTorchOn() {}
    override fun onTorchOff() {}
}
