/*
 * Covers the about screen's version and update check, and the level and experience-bill screens.
 * Update offers are driven by editing the stub's static appVersion JSON in place between clicks.
 * The level test signs a user in by hand: it writes tokens to the stub, App.instance and
 * preferences. It then walks from HomeActivity's "me" tab through LevelActivity to
 * LevelDetailActivity, building each one from the intent its predecessor started.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.fenvavex.protocol.PreferencesUtil
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.fragment.MeFragment
import com.velvomex.smartbike.net.model.UserInfo
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.widget.UpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import stub.backend.day

/** Screens of the "me" tab: about (version and update check), level and experience bills. */
@RunWith(RobolectricTestRunner::class)
class MePageTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }
    }

    private val app = RuntimeEnvironment.getApplication()

    @After fun close() = closeScreens()

    @Test
    fun aboutShowsInstalledVersionAndOffersOnlyNewerOne() {
        BackendStub.reset()
        val installed = app.packageManager.getPackageInfo(app.packageName, 0)
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // The label is "V" followed by the installed versionName, or "Unknown" when that is null.
        assertEquals("V${installed.versionName ?: "Unknown"}", about.binding.tvVersion.text.toString())

        val latest = BackendStub.state.static.getAsJsonObject("appVersion")
        // With the offered versionCode equal to the installed one, the check reports no update and
        // no UpdateDialog is added.
        latest.addProperty("versionCode", installed.longVersionCode)
        about.binding.rlUpdate.performClick()
        awaitMain { ShadowToast.showedToast("当前已经是最新版本了") }
        assertNull(about.supportFragmentManager.findFragmentByTag("UpdateDialogTag"))

        // One above the installed code, the UpdateDialog appears, showing the offer's content
        // text.
        latest.addProperty("versionCode", installed.longVersionCode + 1)
        about.binding.rlUpdate.performClick()
        awaitMain { about.supportFragmentManager.findFragmentByTag("UpdateDialogTag") != null }
        val offer = about.supportFragmentManager.findFragmentByTag("UpdateDialogTag") as UpdateDialog
        assertEquals(latest["content"].asString, offer.requireView().findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun levelAndRemainingPointsFromGrowthValueAndBillsListed() {
        BackendStub.reset()
        val st = BackendStub.state
        // The access token t10001 and refresh token r10001 both map to user 10001; App.instance
        // gets the access token and preferences the refresh token.
        st.access["t10001"] = 10001
        st.refresh["r10001"] = 10001
        // Two bills of 600 and 50 give a growth value of 650.
        st.addBill(st.users[10001]!!, 600, 2, "骑行奖励")
        st.addBill(st.users[10001]!!, 50, 1, "每日登录")
        // The user's last login is set to today's day string; the bill list is later expected to
        // hold exactly the two bills added here.
        st.users[10001]!!.lastLogin = day(System.currentTimeMillis())
        App.instance.token = "t10001"
        App.instance.userInfo = UserInfo().apply { userId = 10001; nickName = "小骑" }
        PreferencesUtil.putString(app, PreferencesUtil.TOKEN, "r10001")

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.tabMe.performClick()
        // Idling the main looper commits the tab's fragment transaction so the "me" fragment can
        // be found by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val me = home.supportFragmentManager.findFragmentByTag("me") as MeFragment
        awaitMain { me.binding.tvLevel.text.toString() == "Lv.3" }
        me.binding.llLevel.performClick()
        val level = Robolectric.buildActivity(LevelActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("Lv.3 智行先锋", level.binding.tvLevel.text.toString())
        // 650 of a 1000 threshold leaves 1000 − 650 = 350 to go.
        assertEquals("已获得650/1000成长值，还需350可升级", level.binding.tvLevelDetail.text.toString())
        // the top level shows the points earned past its threshold
        val top = Robolectric.buildActivity(LevelActivity::class.java, Intent(level.intent).putExtra("experience", 3500)).setup().get()
        assertEquals("已获得3500成长值", top.binding.tvLevelDetail.text.toString())

        level.binding.llDetail.performClick()
        val bills = Robolectric.buildActivity(LevelDetailActivity::class.java, shadowOf(level).nextStartedActivity).setup().get()
        val list = bills.binding.recycle
        // Waiting for both the adapter count and the bound children ensures the two rows can be
        // read; the 50-point bill, added last, is listed first.
        awaitMain { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        assertEquals(listOf("每日登录 +50", "骑行奖励 +600"), (0 until 2).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.tv_title).text.toString() + " " + it.findViewById<TextView>(R.id.tv_score).text
        })
    }
}
