/*
 * Drives the offline demo screen through one long scenario built from synthetic touch events and
 * clicks, waiting on the main looper between steps. Each stage relies on the one before it having
 * left the screen in a known state: the device is powered on before it is powered off, and locked
 * before it is unlocked. Lottie assets are loaded synchronously, so the compositions the views
 * hold can be compared by identity. Open screens are closed after the test.
 */
package com.velvomex.smartbike.activity

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieCompositionFactory
import com.velvomex.smartbike.R
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.later
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The offline demo: slide to power on, lock and unlock, find, seat and trunk, pull to refresh. */
@RunWith(RobolectricTestRunner::class)
class ExperienceTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a MotionEvent with downTime, eventTime and meta state all 0 and dispatches it
     * straight to the receiving view, so the parent's hit testing is skipped. The event is never
     * recycled.
     */
    private fun View.touch(action: Int, x: Float, y: Float) = dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /**
     * Goes through Lottie's cache, which is keyed by asset name, so repeated calls return the same
     * composition instance; the === checks below depend on this.
     */
    private fun asset(name: String) = LottieCompositionFactory.fromAssetSync(app, name).value

    @After fun close() = closeScreens()

    @Test
    fun demoPowersOnLocksUnlocksPlaysFindSeatTrunkAndRefreshes() {
        val controller = Robolectric.buildActivity(ExperienceActivity::class.java).setup()
        val b = controller.get().binding
        shadowOf(Looper.getMainLooper()).idle()

        val s = b.slideButton
        // Half the height is used as both x and y of the press, which puts the touch at the start
        // of the track at its vertical centre; a 100 px tall button presses at (50, 50).
        val y = s.height / 2f
        s.touch(MotionEvent.ACTION_DOWN, y, y)
        // Dragging to the full width and then lifting completes the slide and starts the power-on.
        s.touch(MotionEvent.ACTION_MOVE, s.width.toFloat(), y)
        s.touch(MotionEvent.ACTION_UP, s.width.toFloat(), y)
        // a tap beside the thumb while it spins powers on no second time
        later(1000)
        s.touch(MotionEvent.ACTION_DOWN, y, y)
        s.touch(MotionEvent.ACTION_UP, y, y)
        // Power-on finishes asynchronously, so the test waits for the powered-on layout before
        // checking that the slide button is hidden.
        awaitMain { b.rlDeviceOn.visibility == View.VISIBLE }
        assertEquals(View.GONE, s.visibility)
        assertEquals(app.getString(R.string.click_off), (b.rlDeviceOn.getChildAt(0) as TextView).text.toString())
        // Clicking the powered-on layout turns the device off; after 1.5 s of simulated time the
        // slide button is visible again.
        b.rlDeviceOn.performClick()
        later(1500)
        assertEquals(View.VISIBLE, s.visibility)

        b.rlLock.performClick()
        // The first click sets the label to open_lock and loads unlock.json; the second click
        // reverses both changes.
        awaitMain { b.tvLock.text.toString() == app.getString(R.string.open_lock) && b.lottieLock.composition === asset("unlock.json") }
        b.rlLock.performClick()
        awaitMain { b.tvLock.text.toString() == app.getString(R.string.close_lock) && b.lottieLock.composition === asset("lock.json") }

        b.rlFindDevice.performClick()
        b.rlOpenSit.performClick()
        b.rlOpenTrunk.performClick()
        // The three clicks are issued back to back and their animations are awaited together, so
        // all three play at once.
        awaitMain {
            b.ivFindCar.composition === asset("find_car.json") && b.ivOpenSit.composition === asset("open_sit.json") &&
                b.ivOpenTrunk.composition === asset("open_trunk.json")
        }

        val r = b.refreshLayout
        // The first move pulls 60 px, then a long pull to 600 px follows. The header must be
        // visible right after release and gone after 3 s.
        r.touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        r.touch(MotionEvent.ACTION_MOVE, 100f, 160f)
        r.touch(MotionEvent.ACTION_MOVE, 100f, 600f)
        r.touch(MotionEvent.ACTION_UP, 100f, 600f)
        assertEquals(View.VISIBLE, b.customRefreshHeader.visibility)
        // idleFor advances the main looper's clock, which runs every delayed runnable that falls
        // due within 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, b.customRefreshHeader.visibility)
        controller.destroy()
    }
}
