/*
 * Tests how Command encodes and decodes type-1 frames. It feeds handlerMessage raw frames and
 * records every callback as text in got. It then builds commands and decrypts them to check that
 * the session token taken from the bike is appended. The token and the stored C6 are static state
 * in GlobalVariableManager, so they are reset before each test.
 */
package com.fenvavex.protocol

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Type-1 frames: built with the session token, AES-encrypted, and read back by the decoder. */
@RunWith(RobolectricTestRunner::class)
class CommandTest {
    /**
     * One entry per callback, prefixed with the callback kind, so a test can check both the order
     * and the count of calls.
     */
    private val got = mutableListOf<String>()
    private val callback = object : BluetoothCallback {
        override fun onTokenGet(token: String) { got += "token:$token" }
        override fun onCommandGet(command: String) { got += "cmd:$command" }
        override fun onC5Get(command: String) { got += "C5" }
        override fun onC6Get(command: String) { got += "C6:$command" }
        override fun onC7Get(command: String) { got += "C7" }
        override fun onC8Get(command: String) { got += "C8" }
        override fun onOtherGet(command: String) { got += "other:$command" }
    }

    @Before
    fun forgetEarlierBike() {
        // Token and C6 persist across tests in GlobalVariableManager; without this reset, an
        // earlier token would show up in the built frames.
        GlobalVariableManager.setToken("")
        GlobalVariableManager.setC6(null)
    }

    @Test
    fun commandCarriesTheTokenTheBikeSent() {
        val app = RuntimeEnvironment.getApplication()
        // 16 bytes: the 4-byte header, the 2-byte token BEEF, then 10 zero bytes.
        val tokenFrame = TypeConversion.hexString2Bytes("C35AA5C3" + "BEEF" + "00".repeat(10))
        Command.handlerMessage(app, tokenFrame, callback, "AA:BB")
        // The token callback is not called synchronously: the test waits and then drains the main
        // looper before reading got.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("token:BEEF"), got)

        // 16 bytes once decrypted: C303C30101, 9 zero bytes, then the token BEEF as the last two
        // bytes.
        val frame = AesUtils.decrypt(Command.getCommand(app, Command.COMMAND_01, "01"))
        assertEquals("C303C30101" + "0".repeat(18) + "BEEF", TypeConversion.bytes2HexString(frame))

        // The extra command is read back with decryptCS7 and is 7 bytes: 2101, a 02 byte, 2502,
        // then the token.
        val extra = AesUtils.decryptCS7(Command.getExtraCommand(app, "2101", "2502"))
        assertEquals("2101022502BEEF", TypeConversion.bytes2HexString(extra))
    }

    @Test
    fun statusFrameIsReportedOnceThenDecodedFromStore() {
        val app = RuntimeEnvironment.getApplication()
        // byte 6 = 0x40: power off, locked
        val c6 = "C30AC6" + "000000" + "40" + "00".repeat(9)
        // The frame is 16 bytes: header C30AC6, three zero bytes, 0x40 at index 6, then nine zero
        // bytes. On first arrival it is only reported, synchronously, through onC6Get.
        Command.handlerMessage(app, TypeConversion.hexString2Bytes(c6), callback, "AA:BB")
        assertEquals(listOf("C6:$c6"), got)
        // The first arrival stores nothing decoded.
        assertNull(GlobalVariableManager.getC6())

        // The same frame a second time fires no callback and is decoded into GlobalVariableManager
        // instead.
        Command.handlerMessage(app, TypeConversion.hexString2Bytes(c6), callback, "AA:BB")
        assertEquals(1, got.size)
        assertTrue(GlobalVariableManager.getC6().isLockState)
        assertFalse(GlobalVariableManager.getC6().isPowerState)
    }
}
