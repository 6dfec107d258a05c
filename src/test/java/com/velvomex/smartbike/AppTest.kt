/*
 * Checks App state at startup and the store of service plans keyed by bike MAC. A fresh App has an
 * empty token and the type-0 SDK is not ready. Plans can be stored through the combo property or
 * setCombo and are read back per MAC.
 */
package com.velvomex.smartbike

import com.velvomex.smartbike.net.model.ComboBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun servicePlansAreKeptPerBike() {
        val app = App.instance
        // The property setter and setCombo both store per MAC; the third call replaces the first
        // plan for the same MAC.
        app.combo = ComboBean(mac = "AABBCCDDEEF1", state = 2, date = 100L)
        app.setCombo(ComboBean(mac = "AABBCCDDEEF2", state = 3, date = 200L))
        app.combo = ComboBean(mac = "AABBCCDDEEF1", state = 1, date = 300L)

        // The later plan for the same MAC wins: date 300, not 100.
        assertEquals(300L, app.getCombo("AABBCCDDEEF1")?.date)
        assertEquals(3, app.getCombo("AABBCCDDEEF2")?.state)
        // A MAC that was never stored gives null.
        assertNull(app.getCombo("AABBCCDDEEF3"))
    }

    @Test
    fun startsLoggedOutWithTheType0SdkRefused() {
        val app = App.instance
        assertEquals("", app.token)
        assertFalse(app.bleServiceInstance.sdkReady)
        assertNull(app.bleServiceInstance.globalConnectionViewModel)
    }
}
