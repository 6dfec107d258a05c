/*
 * Tests the 4G box BOX on bike BIKE_4G through the backend stub. It covers binding by box number,
 * the GPS setting switches and unbinding, and the device info tabs together with the 4G firmware
 * update. Each test signs in with two bikes and selects BIKE_4G. Stub state is written before a
 * screen opens whenever that screen loads the state at start, and screen results are checked both
 * in the stub and in the app's cached device list.
 */
package com.velvomex.smartbike.activity

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.fenvavex.protocol.PreferencesUtil
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.fragment.FirmwareInfoFragment
import com.velvomex.smartbike.fragment.SmartServiceFragment
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.BIKE_4G
import com.velvomex.smartbike.viewmodel.answerDialog
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.selectBike
import com.velvomex.smartbike.viewmodel.signInWithTwoBikes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub

/** The 4G tracker of bike 901 (box 860000000000001): bind, GPS switches, unbind, device info tabs and the 4G OTA. */
@RunWith(RobolectricTestRunner::class)
class FourGTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() { BackendStub.start() }
        const val BOX = "860000000000001"
    }

    private val st get() = BackendStub.state
    /**
     * A getter that finds the first stub binding for BIKE_4G on every access, so edits the screens
     * make are seen.
     */
    private val binding get() = st.bindings.first { it.alarmCode == BIKE_4G }

    @After fun close() = closeScreens()

    @Test
    fun boxIsBoundByItsNumberAndEmptyOrUnknownNumbersRefused() {
        signInWithTwoBikes()
        // The box is cleared before the bike is selected, so the bind screen starts with no box.
        binding.boxCode = null
        selectBike(BIKE_4G)
        val add = Robolectric.buildActivity(AddGpsActivity::class.java).setup().get()
        // With the field empty, the click is refused at once by a toast, so this check needs no
        // wait.
        add.binding.tvBind.performClick()
        assertEquals("请输入设备号", ShadowToast.getTextOfLatestToast())
        // This number is well formed but unknown to the stub. The toast comes only after the
        // reply, and the screen stays open.
        add.binding.etGps.setText("860000000000999")
        add.binding.tvBind.performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "未找到该4G设备" }
        assertFalse(add.isFinishing)

        add.binding.etGps.setText(BOX)
        add.binding.tvBind.performClick()
        awaitMain { add.isFinishing }
        // A successful bind writes the box number both to the stub and to the app's cached device.
        assertEquals(BOX, binding.boxCode)
        assertEquals(BOX, App.instance().userDevice!!.first { it.alarmCode == BIKE_4G }.boxCode)
        // The bind also sets SHOW_PICK_COMBO in preferences.
        assertTrue(PreferencesUtil.getBoolean(add, PreferencesUtil.SHOW_PICK_COMBO, false))
    }

    @Test
    fun gpsSwitchesAreStoredAndTheBoxUnbound() {
        signInWithTwoBikes()
        selectBike(BIKE_4G)
        val gps = Robolectric.buildActivity(GpsSettingActivity::class.java).setup().get()
        // Waits until the track switch has loaded as checked from the stub's config before
        // toggling it.
        awaitMain { gps.binding.swTrack.isChecked }
        // Marks the switch pressed, as a finger would, before clicking. Each toggle is then
        // awaited in the stub's gpsConfigs for BOX.
        gps.binding.swTrack.apply { isPressed = true; performClick() }
        awaitMain { st.gpsConfigs[BOX]?.get("trajectoryEnabled")?.asBoolean == false }
        gps.binding.swAlarm.apply { isPressed = true; performClick() }
        awaitMain { st.gpsConfigs[BOX]?.get("alarmLocationEnabled")?.asBoolean == false }
        // locationEnabled was never toggled, so it stays true.
        assertTrue(st.gpsConfigs[BOX]!!["locationEnabled"].asBoolean)

        gps.binding.tvUnbind.performClick()
        // Confirms the unbind dialog.
        answerDialog(gps, true)
        awaitMain { gps.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(gps).resultCode)
        // After unbinding, the stub holds null while the app's cached device holds an empty
        // string.
        assertNull(binding.boxCode)
        assertEquals("", App.instance().userDevice!!.first { it.alarmCode == BIKE_4G }.boxCode)
    }

    @Test
    fun infoTabsShowSimAndPlanAndThe4gOtaUpdatesTheBox() {
        signInWithTwoBikes()
        // The second value is 100 days from now (100 × 86 400 000 ms). The expiry row is checked
        // against it, formatted as yyyy-MM-dd.
        val plan = longArrayOf(1_780_000_000_000, System.currentTimeMillis() + 100 * 86_400_000L)
        st.combos["XD2026000002"] = plan
        selectBike(BIKE_4G)
        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup().get()
        assertEquals(3, info.binding.tabLayout.tabCount)
        // Selects page i and waits for the fragment tagged "f" + i to have a view. ViewPager2's
        // FragmentStateAdapter uses that tag, with the position as the default id. The fragment is
        // then cast to the requested type.
        fun <F : Fragment> page(i: Int): F {
            info.binding.viewPager.currentItem = i
            awaitMain { info.supportFragmentManager.findFragmentByTag("f$i")?.view != null }
            @Suppress("UNCHECKED_CAST") return info.supportFragmentManager.findFragmentByTag("f$i") as F
        }
        // Page 2 is the service tab. Its rows fill after a request, so the ICCID row is awaited
        // first.
        val service = page<SmartServiceFragment>(2)
        awaitMain { service.binding.rowIccid.tvValue.text.isNotEmpty() }
        assertEquals(st.boxes[BOX]!!.imei, service.binding.rowSim.tvValue.text.toString())
        assertEquals("89860000000000000001", service.binding.rowIccid.tvValue.text.toString())
        assertEquals(StringUtils.formatTimestampToDateTime(plan[1], "yyyy-MM-dd"), service.binding.rowExpiryDate.tvValue.text.toString())
        assertEquals("已激活", service.binding.rowActiveStatus.tvValue.text.toString())
        assertEquals("去续费", info.binding.btnAction.text.toString())

        val firmware = page<FirmwareInfoFragment>(1)
        // The firmware tab shows "V" followed by the box's softVersion.
        awaitMain { firmware.binding.tv4gVersion.text.toString() == "V" + st.boxes[BOX]!!.softVersion }
        // With the firmware tab showing, the action button opens UpdateActivity. Its intent is
        // passed on, so the update screen gets the same extras.
        info.binding.btnAction.performClick()
        val update = Robolectric.buildActivity(UpdateActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        update.binding.checkUpdate.performClick()
        awaitMain { update.binding.tvUpdateNum.text.isNotEmpty() }
        assertEquals(View.VISIBLE, update.binding.rl4g.visibility)
        assertEquals(info.getString(R.string.device_update_num, 2), update.binding.tvUpdateNum.text.toString())  // the 4G package and the Bluetooth one
        update.binding.tv4gUpdate.performClick()
        // The stub raises softVersion to 1.1.0 once the update has run; after that the screen
        // closes and shows the success toast.
        awaitMain { st.boxes[BOX]!!.softVersion == "1.1.0" }
        awaitMain { update.isFinishing }
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast())
    }
}
