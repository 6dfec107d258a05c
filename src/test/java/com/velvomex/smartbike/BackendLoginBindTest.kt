/*
 * Runs SMS login, the vehicle list and binding through three view models against BackendStub. Each
 * request answers through LiveData on the main looper, which await pumps until a value appears.
 * The login answer's access token is put on App before any vehicle request. The vehicle list lives
 * on App.instance.userDevice.
 */
package com.velvomex.smartbike

import android.os.Looper
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.GlobalVariableManager
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.viewmodel.DeviceSettingViewModel
import com.velvomex.smartbike.viewmodel.PhoneCodeViewModel
import com.velvomex.smartbike.viewmodel.ScanViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendStub

/** SMS login, bike list and binding through the app's view models against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendLoginBindTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Started once for the class; each test calls reset so it starts from the same backend
            // data.
            BackendStub.start()
        }
    }

    /**
     * Pumps the main looper and polls read up to 400 times with 25 ms sleeps, about 10 s. The
     * first non-null value is returned; a timeout throws AssertionError.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no answer from the backend")
    }

    @Test
    fun smsLoginThenListAndBindABike() {
        BackendStub.reset()
        val phone = "13800000001"
        val login = PhoneCodeViewModel()
        login.getCode(phone)
        assertEquals(1, await { login.codeSuccess.value }.code)
        // lastSmsCode returns the code the backend issued for this phone to getCode.
        login.codeLogin(phone, BackendStub.lastSmsCode(phone)!!)
        val bean = await { login.loginSuccess.value }
        // Set before the vehicle and bind calls below.
        App.instance().token = bean.token!!.accessToken

        val settings = DeviceSettingViewModel()
        settings.getUserVehicles()
        // A new account has no bikes.
        assertEquals(0, await { App.instance.userDevice }.size)

        // Bind runs with an empty C7 in the global store.
        GlobalVariableManager.setC7(C7())
        val scan = ScanViewModel()
        scan.bindDevice(BikeInfo().apply { type = 1; mac = "C8478C100001" }, false)
        assertTrue(await { scan.bindSuccess.value })

        // Cleared so await waits for the refreshed list instead of returning the earlier empty
        // one.
        App.instance.userDevice = null
        settings.getUserVehicles()
        // The MAC sent without separators comes back colon-separated, e.g. C8478C100001 becomes
        // C8:47:8C:10:00:01.
        assertEquals(listOf("C8:47:8C:10:00:01"), await { App.instance.userDevice }.map { it.bleMac })
    }
}
