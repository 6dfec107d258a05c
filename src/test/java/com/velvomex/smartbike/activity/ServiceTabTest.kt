/*
 * Walks the Service tab: the FAQ list, the nearest store, store search, and feedback with an
 * image. It signs in, stores a refresh token and grants location, then opens HomeActivity and
 * switches to the service tab. The inner DeviceFragment is found through ServiceFragment's child
 * fragments. Later screens are built from the intents the tab and its screens start, and feedback
 * is checked through the stub's feedback records and stored objects.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.fenvavex.protocol.PreferencesUtil
import com.velvomex.smartbike.fragment.DeviceFragment
import com.velvomex.smartbike.fragment.ServiceFragment
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.signInOn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub

/** The Service tab: FAQ, the nearest store, the store list by keyword and type, and feedback. */
@RunWith(RobolectricTestRunner::class)
class ServiceTabTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }
    }
    private val app = RuntimeEnvironment.getApplication()

    @After fun close() = closeScreens()

    @Test
    fun faqNearestStoreStoreSearchAndFeedback() {
        signInOn()
        BackendStub.state.refresh["r10001"] = 10001
        PreferencesUtil.putString(app, PreferencesUtil.TOKEN, "r10001")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val homeC = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = homeC.get()
        home.binding.tabService.performClick()
        // A lambda so each call looks the fragments up again, since they are added after the tab
        // is clicked; it yields an empty list until the service fragment exists.
        val pages = { (home.supportFragmentManager.findFragmentByTag("service") as? ServiceFragment)?.childFragmentManager?.fragments.orEmpty() }
        awaitMain { pages().any { it is DeviceFragment && it.isVisible } }
        val tab = pages().first { it is DeviceFragment } as DeviceFragment
        // Waits for the two FAQ items and a non-empty store name before reading them.
        awaitMain { tab.adapter?.items?.size == 2 && tab.binding.tvShopName.text.isNotEmpty() }
        assertEquals("如何绑定车辆？", tab.adapter!!.items[0].title)
        // the stand-in's default location is nearer the Yuhang store
        assertEquals("小刀余杭维修点", tab.binding.tvShopName.text.toString())
        // The first tag view under llTags names the store's first service.
        assertEquals("保养服务", (tab.binding.llTags.getChildAt(0) as TextView).text.toString())

        tab.binding.rlNearbyMore.performClick()
        val stores = Robolectric.buildActivity(StoreActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Sets the keyword and the type text, empties the adapter so the wait below only passes on
        // a fresh result, then starts the search as the keyboard's search key would.
        fun search(word: String, type: String): List<String> {
            stores.binding.etSearch.setText(word)
            stores.binding.tvServiceTypeText.text = type
            stores.storeAdapter!!.submitList(null)
            stores.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            awaitMain { stores.storeAdapter!!.items.isNotEmpty() }
            return stores.storeAdapter!!.items.map { it.name }
        }
        // Before any search, the store list holds two stores.
        awaitMain { stores.storeAdapter!!.items.size == 2 }
        assertEquals(listOf("小刀西湖服务店"), search("西湖", "全部类型"))
        // An empty keyword with a service type filters by type alone.
        assertEquals(listOf("小刀西湖服务店"), search("", "维修服务"))

        tab.binding.rlFeedback.performClick()
        val fb = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        fb.binding.tvSubmit.performClick()
        // Submitting with no description is refused with a toast.
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast())
        val image = Uri.parse("content://gallery/1")
        // Reading this content URI through the app's content resolver now yields the bytes "JPEG".
        shadowOf(app.contentResolver).registerInputStream(image, "JPEG".byteInputStream())
        fb.binding.llImage.performClick()
        // Answers the image picker the screen started with RESULT_OK and the registered URI.
        shadowOf(fb).receiveResult(shadowOf(fb).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(image))
        fb.binding.etDescription.setText("刹车有异响")
        fb.binding.tvSubmit.performClick()
        awaitMain { fb.isFinishing }
        val sent = BackendStub.state.feedback.single()
        assertEquals("刹车有异响", sent["questionDesc"].asString)
        // The image is stored under "xdao-private/" plus the imageUrl key, with the same bytes
        // that were picked.
        assertEquals("JPEG", String(BackendStub.state.objects["xdao-private/" + sent["imageUrl"].asString]!!))
        assertTrue(sent["imageUrl"].asString.startsWith("images/feedback/"))
        homeC.destroy()
    }
}
