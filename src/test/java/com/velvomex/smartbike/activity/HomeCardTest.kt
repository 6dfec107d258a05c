package com.velvomex.smartbike.activity

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.PreferencesUtil
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.fragment.HomeFragment
import com.velvomex.smartbike.fragment.MeFragment
import com.velvomex.smartbike.fragment.QrFragment
import com.velvomex.smartbike.net.model.RequestViewModel
import com.velvomex.smartbike.viewmodel.BIKE_PLAIN
import com.velvomex.smartbike.viewmodel.signInWithTwoBikes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendStub
import stub.backend.Binding
import stub.bike.BikeShadows
import stub.bike.Type1Bike
import java.time.Duration

/** The home card: after a bind, after login, for a connected type-1 bike, and after choosing another bike. */
@RunWith(RobolectricTestRunner::class)
class HomeCardTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val shared = RequestViewModel()
    private val opened = mutableListOf<ActivityController<*>>()

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** User 10001 signed in (the two-bike seed); no current bike, nothing connected. */
    @Before
    fun signIn() {
        signInWithTwoBikes()
        BackendStub.state.refresh["r10001"] = 10001
        PreferencesUtil.putString(app, PreferencesUtil.TOKEN, "r10001")
        shared.bikeInfo = null
        shared.connect.value = false
        GlobalVariableManager.setToken("")
    }

    /** The phone's Bluetooth: permissions, the bike in reach and the app's Bluetooth service. */
    private fun bluetooth(bike: Type1Bike) {
        BikeShadows.install(app, bike)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluetoothService::class.java), service.onBind(Intent()))
    }

    private fun <T : android.app.Activity> open(cls: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }

    private fun home(): ActivityController<HomeActivity> = open(HomeActivity::class.java)

    private fun card(home: ActivityController<HomeActivity>): HomeFragment {
        await { (home.get().supportFragmentManager.findFragmentByTag("home") as? HomeFragment)?.isVisible == true }
        return home.get().supportFragmentManager.findFragmentByTag("home") as HomeFragment
    }

    /** Leaves Home for [cls], lets [act] run there until the screen closes, and comes back to Home. */
    private fun <T : android.app.Activity> away(home: ActivityController<HomeActivity>, cls: Class<T>, act: (T) -> Unit) {
        home.pause()
        val screen = Robolectric.buildActivity(cls).setup()
        home.stop()
        act(screen.get())
        await { screen.get().isFinishing }
        screen.pause()
        home.restart().resume()
        screen.stop().destroy()
    }

    @org.junit.After
    fun close() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
    }

    @Test
    fun bikesBoundFromTheScanAndQrTabsShowOnTheHomeCard() {
        BackendStub.state.bindings.clear()
        bluetooth(Type1Bike(mac = "C8:47:8C:10:00:01"))
        val home = home()
        await { home.get().supportFragmentManager.findFragmentByTag("first")?.isVisible == true }
        home.get().findViewById<View>(R.id.tv_bind).performClick()
        assertEquals(BindDeviceActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)
        away(home, BindDeviceActivity::class.java) { bind ->
            var list: RecyclerView? = null
            await { list = bind.findViewById(R.id.recycle_device); (list?.childCount ?: 0) > 0 }
            list!!.getChildAt(0).performClick()
        }
        await { card(home).binding.tvName.text.toString() == "小刀 X1" }
        assertEquals(app.getString(R.string.device_connect), card(home).binding.tvState.text.toString())

        BikeShadows.install(app, Type1Bike(mac = "C8:47:8C:10:00:02"))
        away(home, BindDeviceActivity::class.java) { bind ->
            bind.binding.navView.selectedItemId = R.id.navigation_dashboard
            shadowOf(Looper.getMainLooper()).idle()
            val host = bind.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            host.childFragmentManager.fragments.filterIsInstance<QrFragment>().single()
                .barcodeResult(BarcodeResult(Result("BB2026000002", null, null, BarcodeFormat.QR_CODE), null))
        }
        await { card(home).binding.tvName.text.toString() == "小刀 X2 4G" }
        assertEquals(listOf("C8478C100001", "C8478C100002"), BackendStub.state.bindings.filter { it.userId == 10001 }.map { it.alarmCode })
    }
}
