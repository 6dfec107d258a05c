/*
 * Checks that the map shows the bike's position and address from the backend, and that "find" goes
 * to the backend without a Bluetooth link and to the bike with one. HomeViewModel loads the bikes
 * and the current bike's plan first, because the map reads this shared state from App.instance.
 * Later a simulated Type1Bike is installed and BluetoothService is bound so the map can connect to
 * it. The bike's find count and the backend box's find count show which path each tap took.
 */
package com.velvomex.smartbike.activity

import android.content.ComponentName
import android.content.Intent
import com.fenvavex.bluetooth.BluetoothService
import com.velvomex.smartbike.App
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.viewmodel.BIKE_4G
import com.velvomex.smartbike.viewmodel.HomeViewModel
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.signInWithTwoBikes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendStub
import stub.bike.BikeShadows
import stub.bike.Type1Bike

/** The map: the bike's position and address from the backend; find by Bluetooth when connected, by the backend when not. */
@RunWith(RobolectricTestRunner::class)
class MapTest {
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
    fun showsBikeWhereTheBackendSaysAndFindsItOverBluetoothOrTheBackend() {
        signInWithTwoBikes()
        // These coordinates come back below both as the address text and as the camera target.
        val box = BackendStub.state.boxes["860000000000001"]!!.apply { latitude = 30.51; longitude = 114.42 }
        // A plan running from now for 86,400,000 ms (one day) is expected to load with state 2.
        BackendStub.state.combos["XD2026000002"] = longArrayOf(System.currentTimeMillis(), System.currentTimeMillis() + 86_400_000L)
        // what the home screen loads first: the bikes and the current bike's plan
        val home = HomeViewModel()
        home.getUserVehicles()
        awaitMain { home.devices.value != null }
        home.bikeInfo = BikeInfo().apply { mac = BIKE_4G; type = 1 }
        // With the link marked down, the first find goes through the backend.
        home.connect.value = false
        home.getUserCombo()
        awaitMain { App.instance.getCombo(BIKE_4G)?.state == 2 }

        val controller = Robolectric.buildActivity(MapActivity::class.java).setup()
        val map = controller.get()
        awaitMain { map.binding.tvAddress.text.isNotEmpty() }
        // Both coordinates are printed with five decimals, so 30.51 becomes 30.51000.
        assertEquals("北纬30.51000° 东经114.42000°", map.binding.tvAddress.text.toString())
        val target = map.binding.map.map.cameraPosition.target
        assertEquals(listOf(30.51, 114.42), listOf(target.latitude, target.longitude))

        map.binding.tvFind.performClick()
        awaitMain { box.finds == 1 }

        val bike = Type1Bike(mac = "C8:47:8C:10:00:02")
        BikeShadows.install(app, bike)
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        // Binding to BluetoothService hands the map the binder of the service built here, so
        // initBluetooth talks to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluetoothService::class.java), service.onBind(Intent()))
        map.initBluetooth()
        awaitMain { map.isBound }
        BluetoothService.connectByMac(bike.mac)
        // the link answers later on the main looper, as from a radio: let its clock run
        awaitMain(20) { home.connect.value == true }
        map.binding.tvFind.performClick()
        awaitMain { bike.findCount == 1 }
        // The second find reached the bike and left the backend's count at 1.
        assertEquals(1, box.finds)
        controller.destroy()
    }
}
