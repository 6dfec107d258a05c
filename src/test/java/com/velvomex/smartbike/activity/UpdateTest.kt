/*
 * Tests firmware on a type-1 bike: the update screen's Bluetooth package with the Bluetooth
 * service bound and without it, and the firmware tab of device info. Before each test the user is
 * signed in and BikeShadows installs a Type1Bike, whose firmware bytes the tests read back;
 * userDevice and bikeInfo then point at BIKE_PLAIN. The update helper checks for packages, taps
 * the Bluetooth update, checks the progress dialog's text, waits for the success toast and
 * compares the bike's image with image. The first test connects through a real BluetoothService
 * and HomeActivity first, and the second releases the service before opening the screen.
 */
package com.velvomex.smartbike.activity

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvavex.bluetooth.BluetoothService
import com.google.gson.Gson
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.fragment.FirmwareInfoFragment
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.net.model.RequestViewModel
import com.velvomex.smartbike.viewmodel.BIKE_PLAIN
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.signInWithTwoBikes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import stub.bike.BikeShadows
import stub.bike.Type1Bike
import java.time.Duration

/** Firmware of a type-1 bike: device info's firmware tab, and the update screen's FOTA on service 2600 or EC frames without it. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            BackendStub.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val bike = Type1Bike(mac = "C8:47:8C:10:00:01")
    /**
     * The bytes the bike must hold after a successful update, compared as text with bike.firmware.
     */
    private val image = "SMARTBIKE-BB-FIRMWARE-02"

    @Before
    fun bikeOfUser() {
        signInWithTwoBikes()
        App.instance.setIsBinding(false)
        BikeShadows.install(app, bike)
        // The alarm code and the colon form of the same MAC make the installed bike the user's
        // only bound bike.
        App.instance.userDevice = Gson().fromJson("[{\"alarmCode\":\"$BIKE_PLAIN\",\"bleMac\":\"C8:47:8C:10:00:01\"}]", Array<BindBo>::class.java).toList()
        RequestViewModel().bikeInfo = BikeInfo().apply { type = 1; mac = BIKE_PLAIN }
    }

    /** Checks, taps the Bluetooth package's update and waits for the success toast; returns the progress dialog. */
    private fun update(screen: UpdateActivity): DialogFragment {
        screen.binding.checkUpdate.performClick()
        // Waits until the count text is device_update_num formatted with 1, meaning one package is
        // offered.
        awaitMain(100) { screen.binding.tvUpdateNum.text == app.getString(R.string.device_update_num, 1) }
        screen.binding.tvBluetoothUpdate.performClick()
        // The progress dialog is found by the tag "OtaProgressDialog" and is cast to
        // DialogFragment to read its stage text.
        awaitMain(100) { screen.supportFragmentManager.findFragmentByTag("OtaProgressDialog") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("OtaProgressDialog") as DialogFragment
        assertEquals("升级中请靠近车辆并不要离开此界面...", dialog.dialog!!.findViewById<TextView>(R.id.tv_stage)!!.text.toString())
        awaitMain(100) { ShadowToast.showedToast("更新成功") }
        // The firmware bytes are decoded with the default charset before comparing.
        assertEquals(image, String(bike.firmware!!))
        return dialog
    }

    @After fun close() = closeScreens()

    @Test
    fun fotaOn2600FromTheUpdateButtonLeavesTheNewFirmwareAndOneResult() {
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        // Binds the app's bindService for BluetoothService to this service's binder, so the home
        // screen talks to the real service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluetoothService::class.java), service.onBind(Intent()))
        val vm = RequestViewModel()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The home screen sets connect to true once the bike is linked.
        awaitMain(100) { vm.connect.value == true }
        Thread.sleep(8_500) // Home's connect watchdog looks again 8 s (real time) after each connect
        val screen = Robolectric.buildActivity(UpdateActivity::class.java, Intent(app, UpdateActivity::class.java).putExtra("isConnect", true)).setup()

        update(screen.get())
        // the bike restarts on the new image; once found again it advertises 02, so nothing is offered, and the
        // reconnect starts no second update
        awaitMain(100) { screen.get().binding.tvUpdateNum.text == app.getString(R.string.update_all_update) && vm.connect.value == true }
        // Two more seconds of clock give any second update time to fail and toast before the
        // assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(ShadowToast.showedToast("更新失败"))
        screen.destroy()
        home.destroy()
    }

    @Test
    fun ecFramesWhenTheBikeWasNotOn2600EndWithTheNewFirmware() {
        // Releasing the service's manager leaves no bound Bluetooth service when the update screen
        // starts, and the screen is opened without the isConnect extra.
        BluetoothService.release()
        // the server lists packages oldest first, and the screen shows and takes the newest
        val packages = BackendStub.state.static.getAsJsonObject("ota").getAsJsonArray("deviceBluetoothOta")
        // Slot 0 gets a copy renamed "00" and pointing at bb-00.bin, and the original is appended,
        // so the list ends with the newest package.
        val newest = packages[0]
        packages.set(0, newest.deepCopy().asJsonObject.apply {
            addProperty("version", "00")
            getAsJsonArray("fileInfoList")[0].asJsonObject.addProperty("fileUrl", "${BackendStub.baseUrl}obs/ota/bb-00.bin")
        })
        packages.add(newest)
        // If the screen took the first package, these bytes would reach the bike and the image
        // assert would fail.
        BackendStub.state.objects["ota/bb-00.bin"] = "SMARTBIKE-BB-FIRMWARE-00".toByteArray()
        val screen = Robolectric.buildActivity(UpdateActivity::class.java, Intent(app, UpdateActivity::class.java)).setup()

        update(screen.get())
        // Version 2 goes with the "02" image checked in update.
        assertEquals(2, bike.version)
        screen.destroy()
    }

    @Test
    fun firmwareTabOfABikeWithoutA4gBoxShowsNoError() {
        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup()
        info.get().binding.viewPager.setCurrentItem(1, false)
        awaitMain(100) { info.get().supportFragmentManager.fragments.any { it is FirmwareInfoFragment } }
        // Fifty rounds give 5 s of looper clock and at least 1 s of real time, so a late 4G lookup
        // would have shown its toast before the assert.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertFalse(ShadowToast.showedToast("未找到该4G设备"))
        info.destroy()
    }
}
