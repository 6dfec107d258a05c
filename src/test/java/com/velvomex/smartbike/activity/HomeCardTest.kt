/*
 * Tests the home card in HomeActivity against the backend stub and a simulated type-1 bike
 * installed in Robolectric's Bluetooth shadows. Before each test, user 10001 signs in, refresh
 * token r10001 is stored, the shared view model's bike and the protocol token are cleared, and a
 * BluetoothService is registered for binding. Screens opened from Home go through away, which
 * follows the lifecycle order Android uses for going to another activity and back, so Home's
 * resume logic runs again. Checks wait with awaitMain on the card's views, the stub's bindings or
 * the view model.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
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
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.signInWithTwoBikes
import com.velvomex.smartbike.widget.ChangeNameDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
    /**
     * A new RequestViewModel instance. The tests set bikeInfo on it and read connect and
     * currentBikeInfo back after Home changes them, so these fields must be shared with the view
     * model the screens use.
     */
    private val shared = RequestViewModel()

    /** User 10001 signed in (the two-bike seed); no current bike; the app's Bluetooth service. */
    @Before
    fun signIn() {
        signInWithTwoBikes()
        BackendStub.state.refresh["r10001"] = 10001
        PreferencesUtil.putString(app, PreferencesUtil.TOKEN, "r10001")
        // Clearing the current bike and the protocol token means no test starts already connected.
        shared.bikeInfo = null
        GlobalVariableManager.setToken("")
        service()
    }

    /** The app's Bluetooth service as a fresh bind finds it (Robolectric releases it when a screen unbinds). */
    private fun service() {
        // The binder is taken from onBind before create() runs. Registering it means every
        // bindService for this component receives this instance.
        val service = Robolectric.buildService(BluetoothService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluetoothService::class.java), service.get().onBind(Intent()))
        service.create()
    }

    /** The phone's Bluetooth: permissions and the bike in reach. */
    private fun bluetooth(bike: Type1Bike) {
        // Puts the bike in reach and grants location, scan and connect permissions, so scanning
        // needs no prompt.
        BikeShadows.install(app, bike)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(cls, intent).setup()

    private fun home(): ActivityController<HomeActivity> = open(HomeActivity::class.java)

    private fun card(home: ActivityController<HomeActivity>): HomeFragment {
        // HomeFragment is created asynchronously after sign-in, so the test waits until the
        // fragment tagged "home" is visible.
        awaitMain(50) { (home.get().supportFragmentManager.findFragmentByTag("home") as? HomeFragment)?.isVisible == true }
        return home.get().supportFragmentManager.findFragmentByTag("home") as HomeFragment
    }

    /** Leaves Home for [cls], lets [act] run there until the screen closes, and comes back to Home. */
    private fun <T : android.app.Activity> away(home: ActivityController<HomeActivity>, cls: Class<T>, act: (T) -> Unit) {
        // Android's order: Home pauses, the new screen resumes, then Home stops. On the way back
        // the closing screen pauses, Home restarts and resumes, and the closing screen is stopped
        // and destroyed last.
        home.pause()
        val screen = Robolectric.buildActivity(cls).setup()
        home.stop()
        act(screen.get())
        awaitMain(50) { screen.get().isFinishing }
        screen.pause()
        home.restart().resume()
        screen.stop().destroy()
    }

    @After fun close() = closeScreens()

    @Test
    fun bikesBoundFromTheScanAndQrTabsShowOnTheHomeCard() {
        // With no bindings, Home shows the "first" fragment, which holds the bind button.
        BackendStub.state.bindings.clear()
        bluetooth(Type1Bike(mac = "C8:47:8C:10:00:01"))
        val home = home()
        awaitMain(50) { home.get().supportFragmentManager.findFragmentByTag("first")?.isVisible == true }
        home.get().findViewById<View>(R.id.tv_bind).performClick()
        assertEquals(BindDeviceActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)
        // On the scan tab, clicking the first bike found binds it, and the screen closes.
        away(home, BindDeviceActivity::class.java) { bind ->
            var list: RecyclerView? = null
            awaitMain(50) { list = bind.findViewById(R.id.recycle_device); (list?.childCount ?: 0) > 0 }
            list!!.getChildAt(0).performClick()
        }
        awaitMain(50) { card(home).binding.tvName.text.toString() == "小刀 X1" }
        assertEquals(app.getString(R.string.device_connect), card(home).binding.tvState.text.toString())

        // A second bike is put in reach. The QR tab then gets code BB2026000002 directly through
        // barcodeResult, bypassing the camera.
        BikeShadows.install(app, Type1Bike(mac = "C8:47:8C:10:00:02"))
        away(home, BindDeviceActivity::class.java) { bind ->
            bind.binding.navView.selectedItemId = R.id.navigation_dashboard
            shadowOf(Looper.getMainLooper()).idle()
            val host = bind.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            host.childFragmentManager.fragments.filterIsInstance<QrFragment>().single()
                .barcodeResult(BarcodeResult(Result("BB2026000002", null, null, BarcodeFormat.QR_CODE), null))
        }
        awaitMain(50) { card(home).binding.tvName.text.toString() == "小刀 X2 4G" }
        // Bindings store the MAC without colons, in the order the bikes were bound.
        assertEquals(listOf("C8478C100001", "C8478C100002"), BackendStub.state.bindings.filter { it.userId == 10001 }.map { it.alarmCode })
    }

    @Test
    fun afterLoginTheFirstBikeIsCurrentOnTheCardAndTheMeTab() {
        val now = System.currentTimeMillis()
        // Both bikes get plans running from now until one day later.
        BackendStub.state.combos["XD2026000002"] = longArrayOf(now, now + 86_400_000L)
        BackendStub.state.combos["XD2026000001"] = longArrayOf(now, now + 86_400_000L)
        val home = home()
        awaitMain(50) { shared.currentBikeInfo != null }
        val first = App.instance.userDevice!![0]
        assertEquals(first.alarmCode, shared.currentBikeInfo!!.mac)
        // Elvis binds tighter than ==, so the name is compared with deviceName, or with modelName
        // when deviceName is null.
        awaitMain(50) { card(home).binding.tvName.text.toString() == first.deviceName ?: first.modelName }
        // the plan is asked for the current bike once the list is there: the map opens
        awaitMain(50) { App.instance.getCombo(first.alarmCode.toString())?.state == 2 }
        card(home).binding.llMap.performClick()
        assertEquals(MapActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)

        home.get().binding.tabMe.performClick()
        // The Me tab shows the current bike's model name.
        awaitMain(50) { (home.get().supportFragmentManager.findFragmentByTag("me") as? MeFragment)
            ?.let { it.isVisible && it.binding.tvName.text.toString() == first.modelName } == true }
    }

    @Test
    fun connectedType1BikeLocksUnlocksAndShowsItsBattery() {
        // Leaves only the BIKE_PLAIN binding.
        BackendStub.state.bindings.removeIf { it.alarmCode != BIKE_PLAIN }
        val bike = Type1Bike(mac = "C8:47:8C:10:00:01", bindMode = false)
        bluetooth(bike)
        // Makes this bike current as type 1 before Home opens, so Home connects to it.
        shared.bikeInfo = BikeInfo().apply { type = 1; mac = BIKE_PLAIN }
        val home = home()
        // Waits for both the connection and a non-empty protocol token.
        awaitMain(50) { shared.connect.value == true && GlobalVariableManager.getToken().isNotEmpty() }
        val card = card(home)
        card.binding.rlLock.performClick()
        // The first lock click arms the bike and sets the C6 lock state; the second click clears
        // both.
        awaitMain(50) { bike.armed && GlobalVariableManager.getC6().isLockState }
        card.binding.rlLock.performClick()
        awaitMain(50) { !bike.armed && !GlobalVariableManager.getC6().isLockState }

        // Runs 15 s of delayed main-looper work. After that, the card's battery text must equal
        // C8's batteryLevel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        val level = GlobalVariableManager.getC8().batteryLevel.toString()
        assertEquals(level, card.binding.tvBattery.text.toString())
        card.binding.layoutBattery.performClick()
        // Builds BatteryActivity from the intent the card started. Its second row must show the
        // same level.
        val battery = open(BatteryActivity::class.java, shadowOf(home.get()).nextStartedActivity).get()
        awaitMain(50) { battery.binding.llBattery.childCount == 2 }
        assertEquals(level, battery.binding.llBattery.getChildAt(1).findViewById<TextView>(R.id.tv_battery_percent).text.toString())
    }

    @Test
    fun chooseTheSecondBikeAndRenameIt() {
        val home = home()
        awaitMain(50) { shared.currentBikeInfo != null }
        val second = App.instance.userDevice!![1]
        away(home, ChooseDeviceActivity::class.java) { choose ->
            val pager = choose.binding.viewpager
            // Finds the page by its model name instead of assuming a child index, because the
            // pager's children need not match item order.
            pager.currentItem = 1
            shadowOf(Looper.getMainLooper()).idle()
            val page = (0 until pager.childCount).map { pager.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.tv_type).text.toString() == second.modelName }
            // Clicking the name opens the rename dialog tagged confirmDialog.
            page.findViewById<View>(R.id.tv_name).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = choose.supportFragmentManager.findFragmentByTag("confirmDialog") as DialogFragment
            dialog.requireView().findViewById<EditText>(R.id.et_name).setText("小黑")
            dialog.requireView().findViewById<View>(R.id.confirmButton).performClick()
            // After the stub shows the new name, clicking the page selects the bike and closes the
            // screen.
            awaitMain(50) { BackendStub.state.bindings.single { it.alarmCode == second.alarmCode }.deviceName == "小黑" }
            page.performClick()
        }
        assertEquals(second.alarmCode, shared.currentBikeInfo!!.mac)
        awaitMain(50) { card(home).binding.tvName.text.toString() == "小黑" }
    }

    @Test
    fun olderScanScreensConnectAndBindAType1Bike() {
        BackendStub.state.bindings.clear()
        bluetooth(Type1Bike(mac = "C8:47:8C:10:00:01"))
        home().pause() // the app starts at Home, which stays beneath
        val scan = open(ScanDeviceActivity::class.java)
        var list: RecyclerView? = null
        awaitMain(50) { list = scan.get().findViewById(R.id.recycle_device); (list?.childCount ?: 0) > 0 }
        // The connect button on the first row binds the bike, and the scan screen finishes.
        list!!.getChildAt(0).findViewById<View>(R.id.tv_connect).performClick()
        awaitMain(50) { scan.get().isFinishing }
        assertTrue(BackendStub.state.bindings.any { it.userId == 10001 && it.alarmCode == "C8478C100001" })
        scan.pause().stop().destroy()

        // the QR screen, started from the scan screen's QR button
        BikeShadows.install(app, Type1Bike(mac = "C8:47:8C:10:00:02"))
        // Registers the service again, since a screen unbinding releases it.
        service()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan2 = open(ScanDeviceActivity::class.java)
        scan2.get().binding.tvScan.performClick()
        // The QR button starts ScannerActivity for a result. That intent is used to build the
        // scanner.
        val intent = shadowOf(scan2.get()).nextStartedActivityForResult.intent
        scan2.pause()
        val scanner = open(ScannerActivity::class.java, intent).get()
        scanner.barcodeResult(BarcodeResult(Result("BB2026000002", null, null, BarcodeFormat.QR_CODE), null))
        awaitMain(50) { scanner.isFinishing }
        assertTrue(BackendStub.state.bindings.any { it.userId == 10001 && it.alarmCode == "C8478C100002" })
    }

    @Test
    fun bindSheetTimesOutInTheBackgroundAndTheRenameSheetOutlivesARotation() {
        BackendStub.state.bindings.clear()
        bluetooth(Type1Bike(mac = "C8:47:8C:10:00:01"))
        val bind = open(BindDeviceActivity::class.java)
        bind.get().binding.navView.selectedItemId = R.id.navigation_dashboard
        shadowOf(Looper.getMainLooper()).idle()
        val host = bind.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        // the scanned bike is not in reach, so its sheet waits out the ten seconds
        host.childFragmentManager.fragments.filterIsInstance<QrFragment>().single()
            .barcodeResult(BarcodeResult(Result("BB2026000002", null, null, BarcodeFormat.QR_CODE), null))
        awaitMain(50) { bind.get().supportFragmentManager.findFragmentByTag("confirmDialog") != null }
        // The screen goes to the background with its state saved. Eleven seconds cover the
        // ten-second wait, after which the sheet is gone even though the screen is stopped.
        bind.pause().saveInstanceState(Bundle()).stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertNull(bind.get().supportFragmentManager.findFragmentByTag("confirmDialog"))
        bind.destroy()

        // Signs in again because the bindings were cleared above.
        signInWithTwoBikes()
        home().pause()
        awaitMain(50) { shared.currentBikeInfo != null }
        val choose = open(ChooseDeviceActivity::class.java)
        awaitMain(50) { choose.get().binding.viewpager.childCount > 0 }
        choose.get().binding.viewpager.getChildAt(0).findViewById<View>(R.id.tv_name).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() destroys and rebuilds the activity. The FragmentManager restores the rename
        // dialog, still as a ChangeNameDialog.
        choose.recreate()
        assertTrue(choose.get().supportFragmentManager.findFragmentByTag("confirmDialog") is ChangeNameDialog)
    }
}
