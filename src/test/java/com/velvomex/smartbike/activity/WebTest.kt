/*
 * Covers the campaign QR code and WebActivity's link handling. The scan helper grants the camera,
 * feeds a decoded QR result straight into CommonScanActivity.barcodeResult and returns the
 * activity it started, or null if it started none. The test then opens WebActivity with the
 * returned intent and calls its WebViewClient directly.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.velvomex.smartbike.viewmodel.closeScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The H5 pages: the web screen with its script bridge, and the campaign QR code that opens one. */
@RunWith(RobolectricTestRunner::class)
class WebTest {
    private val app = RuntimeEnvironment.getApplication()

    @After fun close() = closeScreens()

    private fun scan(code: String): Intent? {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = Robolectric.buildActivity(CommonScanActivity::class.java).setup().get()
        scan.barcodeResult(BarcodeResult(Result(code, null, null, BarcodeFormat.QR_CODE), null))
        return shadowOf(scan).nextStartedActivity
    }

    @Test
    fun campaignCodeOpensItsPageAndOtherSitesStayOutsideTheBridge() {
        val campaign = "https://h5.vendor.example#/pages/activity/2026/05/index/index"
        val opened = scan(campaign)!!
        // The brand parameter is added after the hash route, so the page URL keeps its fragment.
        assertEquals("$campaign?brand=xdao", opened.getStringExtra("url"))
        // A code for another host opens nothing.
        assertNull(scan("https://other.example/#/pages/activity/2026/05/index/index"))

        val web = Robolectric.buildActivity(WebActivity::class.java, opened).setup().get()
        val view = web.binding.web
        val client = shadowOf(view).webViewClient
        // A link on the campaign host loads in the WebView; another host leaves lastLoadedUrl as
        // it was and is handed to an outside activity with the URL as its data.
        client.shouldOverrideUrlLoading(view, "https://h5.vendor.example#/pages/badge/index")
        assertEquals("https://h5.vendor.example#/pages/badge/index", shadowOf(view).lastLoadedUrl)
        client.shouldOverrideUrlLoading(view, "https://other.example/page")
        assertEquals("https://h5.vendor.example#/pages/badge/index", shadowOf(view).lastLoadedUrl)
        assertEquals(Uri.parse("https://other.example/page"), shadowOf(web).nextStartedActivity.data)
    }
}
