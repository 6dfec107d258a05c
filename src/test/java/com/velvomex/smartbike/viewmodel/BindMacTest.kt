/*
 * Checks the MAC mapping from a scanned type-0 code. ScanViewModel goes through BackendStub;
 * QrViewModel's getBindMac and subtractTwoFromSecondToLastMacByte are called directly.
 */
package com.velvomex.smartbike.viewmodel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendStub

/** A scanned type-0 code names the server's "3E" MAC; the app looks for the bike's advertised "3F" address. */
@RunWith(RobolectricTestRunner::class)
class BindMacTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() { BackendStub.start() }
    }

    @Test
    fun scannedCodeGivesTheAdvertisedAddress() {
        signInWithTwoBikes()
        val vm = ScanViewModel()
        vm.getMacByCode("3EA1B2C3D4E5")
        awaitMain { vm.scanMac.value != null }
        // From 3EA1B2C3D4E5, the first byte 3E becomes 3F and the fifth byte D4 becomes D6, which
        // is plus 2.
        assertEquals("3F:A1:B2:C3:D6:E5", vm.scanMac.value)
        assertTrue(vm.isValidMacAddress(vm.scanMac.value!!))
    }

    @Test
    fun fifthByteWrapsAndBadInputIsRefused() {
        val vm = QrViewModel()
        // FE plus 2 wraps to 00; dashes and lower case are accepted in the input.
        assertEquals("3F:A1:B2:C3:00:E5", vm.getBindMac("3e-a1-b2-c3-fe-e5"))
        // Subtracting 2 undoes getBindMac's fifth byte: D2 becomes D4, then D2 again.
        assertEquals("3F:A1:B2:C3:D2:E5", vm.subtractTwoFromSecondToLastMacByte(vm.getBindMac("3EA1B2C3D2E5")!!))
        // Ten hex digits are one byte short, so the result is null.
        assertNull(vm.getBindMac("3EA1B2C3D4"))
    }
}
