/*
 * Drives three settings screens against a simulated type-1 bike and checks what each one leaves on
 * the bike. Each test builds its own Type1Bike and connects it with connectType1 under DEVICE. It
 * then opens an activity with Robolectric, clicks its views and polls the main looper with
 * awaitMain until the screen or the bike reaches the expected state. The backend stub is started
 * once for the class and open screens are closed after each test, so tests share the backend but
 * never a bike.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.light.SolidLightParams
import com.fenvavex.protocol.light.XDLightEffectConfig
import com.fenvavex.protocol.light.XDLightScene
import com.fenvavex.protocol.light.XDRGBColor
import com.velvomex.smartbike.R
import com.velvomex.smartbike.activity.DeviceSettingTest.Companion.DEVICE
import com.velvomex.smartbike.activity.DeviceSettingTest.Companion.confirm
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.connectType1
import com.velvomex.smartbike.viewmodel.later
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import stub.bike.Type1Bike

/** Type-1 bike jobs behind the settings rows: light scenes, bio-lock, proximity (induction) unlock. */
@RunWith(RobolectricTestRunner::class)
class LightLockTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }
    }

    private val app = RuntimeEnvironment.getApplication()
    @After fun close() = closeScreens()

    /**
     * A RecyclerView that is not attached to a window has no size and binds no rows, so it is
     * measured and laid out into a fixed 1000 by 4000 box first; the returned list then holds the
     * rows bound into that box.
     */
    private fun rows(list: RecyclerView): List<android.view.View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun restoringALightSceneStoresWhiteAtHalfAndTheListReloads() {
        val bike = Type1Bike()
        connectType1(bike, DEVICE)
        val list = Robolectric.buildActivity(LightListActivity::class.java).setup()
        // Clicking before four scene rows are bound would find no child at index 0.
        awaitMain(20) { rows(list.get().binding.recycleLight).size == 4 }
        rows(list.get().binding.recycleLight)[0].performClick()
        // The list starts the setting screen for a result; the same intent, with the chosen scene
        // under the "screen" extra, is reused to build LightSettingActivity so it gets what a real
        // launch would pass.
        val started = shadowOf(list.get()).nextStartedActivityForResult
        val scene = started.intent.getSerializableExtra("screen") as XDLightScene
        val setting = Robolectric.buildActivity(LightSettingActivity::class.java, started.intent).setup()

        setting.get().binding.tvRecovery.performClick()
        confirm(setting.get())
        // The screen only finishes, with RESULT_OK, after the restore has been confirmed in the
        // dialog.
        awaitMain(20) { setting.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(setting.get()).resultCode)
        // The expected payload is built with the same config class and arguments; the bike stores
        // light payloads keyed by their first encoded byte, so that byte picks the entry to
        // compare.
        val white = XDLightEffectConfig(scene, true, 10, 50, SolidLightParams(XDRGBColor.fromColor(Color.WHITE)))
        assertArrayEquals(white.encodeData(), bike.lights[white.encodeData()[0].toInt()])

        // Handing RESULT_OK back to the list makes it reload, and the first row's name is then
        // expected to show the restored effect's label.
        shadowOf(list.get()).receiveResult(started.intent, Activity.RESULT_OK, null)
        awaitMain(20) { rows(list.get().binding.recycleLight).firstOrNull()?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "常亮" }
    }

    @Test
    fun bioLockEnrolsTwoFingerprintsAndDeletesOne() {
        val bike = Type1Bike()
        connectType1(bike, DEVICE)
        val screen = Robolectric.buildActivity(BioLockManageActivity::class.java).setup()
        val b = screen.get().binding
        for (n in 1..2) {
            later(1100)
            b.tvAdd.performClick()
            // Each round waits for the list to grow to n, so the second add is only checked once
            // the first one is shown.
            awaitMain(20) { rows(b.rvList).size == n }
            assertEquals("录入成功", ShadowToast.getTextOfLatestToast())
        }
        // Summing the sizes across all of bike.bio's values counts the stored fingerprints however
        // the bike groups them.
        assertEquals(2, bike.bio.values.sumOf { it.size })

        // Deleting through the first row's iv_del icon must shrink both the list and the bike's
        // store to one.
        rows(b.rvList)[0].findViewById<android.view.View>(R.id.iv_del).performClick()
        awaitMain(20) { rows(b.rvList).size == 1 }
        assertEquals(1, bike.bio.values.sumOf { it.size })
        assertEquals("已删除", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun proximityUnlockPairsTheBikeStaysOnAndSendsTheDistance() {
        val bike = Type1Bike()
        connectType1(bike, DEVICE)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
        // The screen is told through the isConnect extra that the bike link is already up.
        val screen = Robolectric.buildActivity(LockActivity::class.java, Intent(app, LockActivity::class.java).putExtra("isConnect", true)).setup()
        val b = screen.get().binding

        b.unlockSwitch.performClick()
        later(600)
        confirm(screen.get())
        // Once the bike reports a HID link, the bond, bit 48 of the bike's c6 flags and the
        // checked switch are all expected together.
        awaitMain(20) { bike.hidConnected }
        assertEquals("HID配对成功", ShadowToast.getTextOfLatestToast())
        assertTrue(bike.hidBonded && bike.c6[48] && b.unlockSwitch.isChecked)

        val slider = b.mySlider
        // A touch at the slider's right edge and vertical middle selects its last position.
        val (x, y) = slider.width - 1f to slider.height / 2f
        val now = SystemClock.uptimeMillis()
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
        // The fold reads c6[50..53] as a four-bit number, index 50 most significant; with 50 and
        // 53 set and 51 and 52 clear the accumulator goes 1, 2, 4, 9.
        awaitMain(20) { (50 until 54).fold(0) { acc, i -> acc * 2 + if (bike.c6[i]) 1 else 0 } == 9 }
        assertTrue(b.unlockSwitch.isChecked)

        // a closed screen no longer hears the bike's status
        screen.pause().stop().destroy()
        // A fresh C6 is published through the global manager; a screen still listening would
        // redraw its switch from it.
        GlobalVariableManager.setC6(C6())
        assertTrue(b.unlockSwitch.isChecked)
    }
}
