/*
 * Tests the start of the app: splash to Home when logged out, Home with one bound bike whose lock
 * state comes from the stub, tab switching, and the reconnect loop for a type-1 bike. The backend
 * stub starts once for the class. The bound-bike test resets it and seeds its own binding. Bike
 * state is handed to the screens through RequestViewModel and App.instance, and is set before Home
 * is built.
 */
package com.velvomex.smartbike.activity

import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.fenvavex.bluetooth.BluetoothService
import com.google.gson.Gson
import com.velvomex.smartbike.net.model.BindBo
import com.fenvavex.protocol.PreferencesUtil
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.fragment.HomeFragment
import com.velvomex.smartbike.net.model.RequestViewModel
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendStub
import stub.backend.Binding
import stub.bike.BikeShadows
import stub.bike.Type1Bike
import java.time.Duration

/** The start: splash to the home screen, the bike card, the tabs and the token refresh loop. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            BackendStub.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @After fun close() = closeScreens()

    @Test
    fun launcherReachesHomeWithFirstLoginCardWhenLoggedOut() {
        // IS_FIRST is set to false before the splash starts; the splash then starts HomeActivity.
        PreferencesUtil.putBoolean(app, PreferencesUtil.IS_FIRST, false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        // Keeps the intent the splash starts, so Home is built with the same extras.
        awaitMain(20) { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        awaitMain(20) { home.supportFragmentManager.findFragmentByTag("first")?.isVisible == true }
        // While logged out, only the "first" fragment exists and no "home" fragment is created.
        assertEquals(null, home.supportFragmentManager.findFragmentByTag("home"))
    }

    @Test
    fun boundBikeShowsItsNameAndServerStateAndTabsSwitch() {
        // Resets the stub, then seeds token r10001 for user 10001 and binding 901 with a name and
        // box. The box's lock is set to false.
        BackendStub.reset()
        BackendStub.state.refresh["r10001"] = 10001
        BackendStub.state.bindings += Binding("901", 10001, "C8:47:8C:10:00:02", "C8478C100002", deviceName = "小蓝", boxCode = "860000000000001", bindDate = 1)
        BackendStub.state.boxes["860000000000001"]!!.lock = false
        PreferencesUtil.putString(app, PreferencesUtil.TOKEN, "r10001")
        // Makes that bike current as type 1 before Home is built.
        RequestViewModel().bikeInfo = BikeInfo().apply { type = 1; mac = "C8478C100002" }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // the token loop trades the stored refresh token for an access token at start
        awaitMain(20) { BackendStub.state.access[App.instance.token] == 10001 }
        awaitMain(20) { (home.supportFragmentManager.findFragmentByTag("home") as? HomeFragment)?.isVisible == true }
        val card = home.supportFragmentManager.findFragmentByTag("home") as HomeFragment
        awaitMain(20) { card.binding.tvName.text.toString() == "小蓝" }
        // With the box unlocked, tvLock shows the open_lock string.
        awaitMain(20) { card.binding.tvLock.text.toString() == app.getString(R.string.open_lock) }

        home.binding.tabMe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // takeIf turns a hidden fragment into null, so assertNotNull checks visibility as well as
        // presence.
        assertNotNull(home.supportFragmentManager.findFragmentByTag("me")?.takeIf { it.isVisible })
        assertFalse(card.isVisible)
        home.binding.tabService.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(home.supportFragmentManager.findFragmentByTag("service")?.takeIf { it.isVisible })
    }

    @Test
    fun reconnectLoopReconnectsTheCurrentType1BikeUnlessPaused() {
        // The bike is installed, and the service is created and registered before Home binds to
        // it.
        val bike = Type1Bike()
        BikeShadows.install(app, bike)
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluetoothService::class.java), service.onBind(Intent()))
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The adapter starts switched off.
        shadowOf(adapter).setEnabled(false)
        // The device list is parsed from JSON that holds only an alarmCode.
        App.instance.userDevice = Gson().fromJson("[{\"alarmCode\":\"C8478C102030\"}]", Array<BindBo>::class.java).toList()
        val vm = RequestViewModel().apply { bikeInfo = BikeInfo().apply { type = 1; mac = "C8478C102030" } }
        vm.connect.value = false

        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // After connectPause, the adapter is turned on. Twenty seconds of looper time pass and the
        // bike stays disconnected.
        controller.get().connectPause()
        shadowOf(adapter).setEnabled(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertFalse(vm.connect.value!!)

        // Pausing and resuming Home lets the loop run again, and the bike connects.
        controller.pause().resume()
        awaitMain(20) { vm.connect.value == true }
    }
}
