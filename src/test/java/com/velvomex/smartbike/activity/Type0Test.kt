package com.velvomex.smartbike.activity

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ixvera.blesdk.model.InMemoryEcu
import com.velvomex.smartbike.App
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.net.model.RequestViewModel
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.licensedType0
import com.velvomex.smartbike.viewmodel.signInWithTwoBikes
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import java.time.Duration

/** Type-0 jobs, behind the licence check: test code gives the app the SDK facade a licensed phone has. */
@RunWith(RobolectricTestRunner::class)
class Type0Test {
    companion object {
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }
    }

    @Before
    fun type0Bike() {
        signInWithTwoBikes()
        App.instance.userDevice = Gson().fromJson("[{\"alarmCode\":\"3EA1B2C3D4E5\",\"bleMac\":\"3E:A1:B2:C3:D4:E5\",\"vehicleModelId\":\"3\"}]", Array<BindBo>::class.java).toMutableList()
        RequestViewModel().bikeInfo = BikeInfo().apply { type = 0; mac = "3EA1B2C3D4E5" }
        licensedType0()
    }

    private fun idle(done: () -> Boolean) = awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    @Test
    fun updateOfferedForTheEcuVersionRunsAndTheEcuReportsTheNewOne() {
        val ota = BackendStub.state.static.getAsJsonObject("ota").getAsJsonArray("deviceBluetoothOta")
        ota.add(JsonParser.parseString("{\"version\":\"1.1.0\",\"content\":\"修复已知问题\",\"fileInfoList\":[{\"fileUrl\":\"${System.getProperty("smartbike.base_url")}obs/ota/ecu-1.1.0.bin\"}]}"))
        BackendStub.state.objects["ota/ecu-1.1.0.bin"] = "SMARTBIKE-ECU-FIRMWARE-V1.1.0".toByteArray()
        InMemoryEcu.firmwareVersion = "1.0.0"

        val screen = Robolectric.buildActivity(UpdateActivity::class.java).setup().get()
        idle { screen.binding.recycleBluetooth.adapter != null }
        screen.binding.tvBluetoothUpdate.performClick()
        idle { ShadowToast.getTextOfLatestToast() == screen.getString(com.velvomex.smartbike.R.string.update_success) }
        assertEquals("1.1.0", InMemoryEcu.firmwareVersion)
    }
}
