/*
 * Drives the device-settings and speed-curve screens against BackendStub, a Type1Bike and a type-0
 * ECU test object. Tests first set up App, RequestViewModel or a connection through shared
 * helpers. They tap rows and dialog buttons, then poll until bike fields, backend bindings or ECU
 * statics change. The companion helpers give the looper time before and after each tap, so dialogs
 * can appear and their results can land.
 */
package com.velvomex.smartbike.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.net.model.RequestViewModel
import com.velvomex.smartbike.viewmodel.BIKE_4G
import com.velvomex.smartbike.viewmodel.BIKE_PLAIN
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.connectType1
import com.velvomex.smartbike.viewmodel.later
import com.velvomex.smartbike.viewmodel.licensedType0
import com.velvomex.smartbike.viewmodel.signInWithTwoBikes
import com.velvomex.smartbike.widget.PasswordDialog
import com.velvomex.smartbike.widget.VerificationCodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import stub.bike.Type1Bike

/** Device settings: unbind, the type-1 drive rows, speed curve and common settings, type-0 password unlock. */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingTest {
    companion object {
        /**
         * One backend for the class.
         */
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }

        /**
         * One bound bike supporting passwords, with the DynamicCurveProgramming capability;
         * connectType1 passes it on for the drive and speed tests.
         */
        const val DEVICE = """[{"alarmCode":"C8478C102030","mainTag":true,"supportPass":true,"useCapabilityTag":false,"capabilityCodes":["DynamicCurveProgramming"]}]"""

        /** Taps the confirm button of the screen's bottom dialog [tag]. */
        fun confirm(activity: FragmentActivity, tag: String = "confirmDialog") {
            // Lets the dialog appear first, and the work started by the tap run afterwards.
            later()
            (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
                .findViewById<Button>(R.id.confirmButton).performClick()
            later()
        }

        /** Taps the row [text] of the screen's select sheet. */
        fun choose(activity: FragmentActivity, text: String) {
            later()
            val list = (activity.supportFragmentManager.findFragmentByTag("selectDialog") as DialogFragment).requireView()
                .findViewById<RecyclerView>(R.id.recycle_select)
            // Lays out the list so the RecyclerView creates its rows; only rows inside 1000x2000
            // exist.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_select).text == text }.performClick()
            later()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    @After fun close() = closeScreens()
    /**
     * Builds the screen with the isConnect extra, which tells it whether the bike is connected.
     */
    private fun settings(connected: Boolean = true) = Robolectric.buildActivity(DeviceSettingActivity::class.java,
        Intent(app, DeviceSettingActivity::class.java).putExtra("isConnect", connected)).setup()

    /**
     * Reads n flags of bike.c6 from index from as a binary number, most significant first. For
     * example, flags 58..60 being false, true, true give 0, then 1, then 3.
     */
    private fun c6(bike: Type1Bike, from: Int, n: Int) = (from until from + n).fold(0) { acc, i -> acc * 2 + if (bike.c6[i]) 1 else 0 }

    @Test
    fun unbindDropsTheBikeAtTheBackendAndInTheApp() {
        signInWithTwoBikes()
        // Two bound bikes, so the unbind below leaves one to switch to.
        App.instance.userDevice = com.google.gson.Gson().fromJson("""[{"alarmCode":"$BIKE_PLAIN","mainTag":true},{"alarmCode":"$BIKE_4G","mainTag":true,"boxCode":"860000000000001"}]""",
            Array<com.velvomex.smartbike.net.model.BindBo>::class.java).toList()
        RequestViewModel().bikeInfo = BikeInfo().apply { type = 1; mac = BIKE_PLAIN }
        val screen = settings(false)

        screen.get().binding.tvUnbind.performClick()
        confirm(screen.get())
        // After unbinding the current bike, the other bound bike becomes current.
        awaitMain(20) { RequestViewModel().bikeInfo?.mac == BIKE_4G }
        assertTrue(BackendStub.state.bindings.none { it.alarmCode == BIKE_PLAIN })
        assertTrue(App.instance.userDevice!!.none { it.alarmCode == BIKE_PLAIN })
    }

    @Test
    fun driveRowsFollowTheBikeAndRestoreReturnsItsFactoryState() {
        val bike = Type1Bike()
        connectType1(bike, DEVICE)
        val screen = settings()
        val b = screen.get().binding
        // The screen fills its switches from the bike after connecting, so the test waits for them
        // before tapping.
        awaitMain(20) { b.cruiseSwitch.isChecked && b.rlSpeedRate.isEnabled }
        assertTrue(b.tcsSwitch.isChecked)
        assertEquals(app.getString(R.string.normal_acs), b.tvAcs.text.toString())

        b.powerSwitch.performClick()
        // The power switch sets bit 0x00100000 in the bike's drive word.
        awaitMain(20) { bike.drive and 0x00100000 != 0 }
        b.rlRestore.performClick()
        confirm(screen.get())
        // Restore puts the whole drive word back to FACTORY_DRIVE, and the switch follows.
        awaitMain(20) { bike.drive == Type1Bike.FACTORY_DRIVE && !b.powerSwitch.isChecked }
    }

    @Test
    fun speedPresetReturnsItsCommandWithTheValuesShownAndTheBikeStoresIt() {
        val bike = Type1Bike()
        connectType1(bike, DEVICE)
        val screen = settings()
        awaitMain(20) { screen.get().binding.rlSpeedRate.isEnabled }
        screen.get().binding.rlSpeedRate.performClick()
        // The speed screen is started for a result; its command comes back through receiveResult
        // further down.
        val started = shadowOf(screen.get()).nextStartedActivityForResult
        val speed = Robolectric.buildActivity(SpeedRateActivity::class.java, started.intent).setup()
        // a field that jumps from 1 to 254 can be stepped down; a cleared one makes plus and confirm do nothing
        speed.get().binding.etFirst.setText("1")
        speed.get().binding.etFirst.setText("254")
        assertTrue(speed.get().binding.ivReduceFirst.isEnabled)
        speed.get().binding.etFirst.setText("")
        // With the field empty, neither plus nor confirm may finish the screen, so the preset
        // below is still used.
        speed.get().binding.ivAddFirst.performClick()
        speed.get().binding.tvConfirm.performClick()

        speed.get().binding.radioButton2.performClick()
        later(300)
        // Picking the second preset shows 110%.
        assertEquals("110%", speed.get().binding.tvSRate.text.toString())
        speed.get().binding.tvConfirm.performClick()
        confirm(speed.get(), "warnDialog")
        val result = shadowOf(speed.get()).resultIntent
        // The last 16 hex digits are the eight curve bytes the bike must end up holding.
        assertEquals("1a03b30d18000000001E1E1E23465A646E", result.getStringExtra("command"))

        // Hands the command to device settings, which writes it to the bike.
        shadowOf(screen.get()).receiveResult(started.intent, Activity.RESULT_OK, result)
        awaitMain(20) { bike.curve.contentEquals(byteArrayOf(0x1E, 0x1E, 0x1E, 0x23, 0x46, 0x5A, 0x64, 0x6E)) }
    }

    @Test
    fun autoLockAutoPowerOffAndVibrationReachTheBike() {
        val bike = Type1Bike()
        connectType1(bike, DEVICE)
        val screen = settings()
        val b = screen.get().binding
        // The switch reflects the bike's auto-lock flag, c6 index 56, which starts set.
        assertTrue(b.autoLockSwitch.isChecked)

        b.autoLockSwitch.performClick()
        confirm(screen.get())
        // Turning auto-lock off needs a confirm and clears c6 index 56.
        awaitMain(20) { !bike.c6[56] }
        b.rlAutoClose.performClick()
        choose(screen.get(), app.getString(R.string.min_three))
        // Three minutes sets the auto power-off flag at 57 and the 3-bit value at 58..60 to 3.
        awaitMain(20) { bike.c6[57] && c6(bike, 58, 3) == 3 }
        b.rlShake.performClick()
        choose(screen.get(), app.getString(R.string.high))
        // High vibration is the 2-bit value at 68..69 set to 3.
        awaitMain(20) { c6(bike, 68, 2) == 3 }
        awaitMain(20) { b.tvAutoClose.text.toString() == app.getString(R.string.min_three) && b.tvShake.text.toString() == app.getString(R.string.high) }
    }

    @Test
    fun passwordUnlockIsSetOnTheType0Ecu() {
        val ecu = licensedType0()
        // observeForever keeps these LiveData active so bind and login run without a lifecycle
        // owner.
        ecu.loginConnectionState.observeForever {}
        ecu.ecuBind(listOf(123456L, 7L, 7L, 7L, 7L, 7L)).observeForever {}
        later()
        ecu.ecuLogin("123456", 7966).observeForever {}
        awaitMain(20) { ecu.loginConnectionState.isLogin }
        // The PasswordUnlock capability makes the password row usable for this type-0 bike.
        App.instance.userDevice = com.google.gson.Gson().fromJson("""[{"alarmCode":"3EA1B2C3D4E5","mainTag":true,"capabilityCodes":["PasswordUnlock"]}]""",
            Array<com.velvomex.smartbike.net.model.BindBo>::class.java).toList()
        RequestViewModel().bikeInfo = BikeInfo().apply { type = 0; mac = "3EA1B2C3D4E5" }
        val screen = settings()

        screen.get().binding.rlPasswordLock.performClick()
        later()
        val dialog = ShadowDialog.getLatestDialog() as PasswordDialog
        val code = dialog.findViewById<VerificationCodeView>(R.id.codeView)
        (0 until code.childCount).forEach { (code.getChildAt(it) as EditText).setText("${it + 1}") }
        dialog.findViewById<Button>(R.id.confirmButton).performClick()
        awaitMain(20) { ShadowToast.getTextOfLatestToast() == "设置密码成功" }
        // The ECU keeps the password in a static field, so get(null) reads it without an instance.
        val held = com.ixvera.blesdk.model.InMemoryEcu::class.java.getDeclaredField("unlockPassword").apply { isAccessible = true }
        assertEquals("123456", held.get(null))
        // Setting a password leaves the settings screen open.
        assertFalse(screen.get().isFinishing)
    }

    @Test
    fun phoneSensingReachesTheType0EcuAsAThresholdItTakes() {
        val ecu = licensedType0()
        ecu.ecuBind(listOf(123456L, 7L, 7L, 7L, 7L, 7L)).observeForever {}
        val adapter = (app.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as android.bluetooth.BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN)
        // Phone sensing is on with a stored rssi of 5; the test expects the service to send the
        // ECU 65.
        RequestViewModel().bikeInfo = BikeInfo().apply {
            type = 0; mac = "3EA1B2C3D4E5"; password = "123456"
            bikeRssiInfo = com.velvomex.smartbike.bluetooth.BikeRssiInfo().apply { induction_flag = true; rssi = 5 }
        }
        com.ixvera.blesdk.model.InMemoryEcu.advertised!!.setProp(com.ixvera.blesdk.scan.ScannedDevice.Prop.IDENTITY_MAC, "3EA1B2C3D4E5")
        // The ECU is removed from the model before the service starts.
        ecu.remove().observeForever {}
        later()
        val service = Robolectric.buildService(com.velvomex.smartbike.bluetooth.KuyitechService::class.java).create().startCommand(0, 1)
        awaitMain(20) { com.ixvera.blesdk.model.InMemoryEcu.phoneSensingRssi == 65 }
        assertEquals(com.pelvivo.enummanager.SwitchStatus.Open, com.ixvera.blesdk.model.InMemoryEcu.phoneSensing)
        // Destroying the service stops it from acting in later tests.
        service.destroy()
    }
}
