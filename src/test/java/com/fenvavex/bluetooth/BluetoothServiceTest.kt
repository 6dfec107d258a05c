/*
 * A Robolectric test of the type-1 Bluetooth path, from the scan to a command that changes the
 * bike's state. BluetoothService reports link events to the link callback. That callback starts
 * the token handshake and decrypts frames from one characteristic. It passes them to
 * Command.handlerMessage, which routes them back into the frames callback. Results collect in the
 * lists here and in the static GlobalVariableManager, and the test polls both by pumping the main
 * looper. Scan, connect and write must happen in that order, because each step waits on what the
 * one before it reported.
 */
package com.fenvavex.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import com.fenvavex.protocol.AesUtils
import com.fenvavex.protocol.Command
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.StatusUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stub.bike.BikeShadows
import stub.bike.Type1Bike
import java.util.concurrent.TimeUnit

/** Type-1 link as BaseActivity drives it: scan, connect, token handshake, a command and the C6 frame the bike pushes back. */
@RunWith(RobolectricTestRunner::class)
class BluetoothServiceTest {
    /**
     * The Robolectric application, passed to every Command and StatusUtil call.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every device the scan reports; the test uses single(), so exactly one must be found.
     */
    private val found = mutableListOf<BLEDevice>()
    /**
     * One entry per onTokenGet call; a finished handshake should leave exactly one.
     */
    private val tokens = mutableListOf<String>()

    /** The routing of BaseActivity.onConnectSuccess / onReceiveMessage and BaseActivityBluetoothCallback. */
    private val frames = object : com.fenvavex.protocol.BluetoothCallback {
        override fun onTokenGet(token: String) { tokens += token }
        // The C6, C7 and C8 handlers give StatusUtil the device name stored in name rather than
        // the frame text, then store the decoded result in GlobalVariableManager, where the test
        // reads it.
        override fun onC6Get(command: String) = GlobalVariableManager.setC6(StatusUtil.handlerC6(app, name))
        override fun onC7Get(command: String) = GlobalVariableManager.setC7(StatusUtil.handlerC7(app, name))
        override fun onC8Get(command: String) = GlobalVariableManager.setC8(StatusUtil.handlerC8(app, name))
        override fun onC5Get(command: String) = GlobalVariableManager.setC8(StatusUtil.handlerC5(app, name))
        override fun onCommandGet(command: String) {}
        override fun onOtherGet(command: String) {}
    }
    /**
     * Set by onReceiveMessage before handlerMessage runs, so the frames handlers above see the
     * name of the device that sent the frame.
     */
    private var name = ""
    private val link = object : BluetoothCallback {
        // Asks for the session token as soon as the link is up; the token comes back through
        // frames.onTokenGet.
        override fun onConnectSuccess() = BluetoothService.writeCommand(Command.getToken()!!)
        override fun onConnectFail() {}
        override fun onDisconnect() {}
        override fun onDeviceFound(bleDevice: BLEDevice?) { found += bleDevice!! }
        override fun onReadMessage(gatt: BluetoothGatt?, ch: BluetoothGattCharacteristic?, msg: ByteArray?) {}
        override fun onReceiveMessage(gatt: BluetoothGatt?, device: BluetoothDevice?, ch: BluetoothGattCharacteristic?, msg: ByteArray?) {
            // Only frames on a characteristic whose UUID text contains 1002 are decoded. A null
            // characteristic turns into the text null and is dropped, and so is a null payload.
            if (msg != null && ch?.uuid.toString().contains("1002")) {
                // Becomes the text null when the device or its name is null.
                name = device?.name.toString()
                Command.handlerMessage(app, AesUtils.decrypt(msg), frames, name)
            }
        }
    }

    /**
     * Polls up to 100 times, running 100 ms of main-looper time each round and sleeping 5 ms so
     * background threads can move. It returns quietly on timeout, so the assertions after it are
     * what report a failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(5)
        }
    }

    @Test
    fun powerOnCommandComesBackAsC6() {
        // GlobalVariableManager is static and outlives each test, so token and C6 are cleared
        // before a new bike is set up.
        GlobalVariableManager.setToken("")
        GlobalVariableManager.setC6(null)
        val bike = Type1Bike()
        BikeShadows.install(app, bike)
        // Creates the service and binds it to reach the callback setter; scan, connect and
        // writeCommand are then called statically.
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        (service.onBind(Intent()) as BluetoothService.CustomBinder).service.setBluetoothCallback(link)

        // The scan reports through link.onDeviceFound into found.
        BluetoothService.scan(5000)
        val ad = found.single()
        assertTrue(ad.bluetoothDevice.name.contains("fenvavex"))
        // Byte 7 of the first manufacturer data entry must be 0x5A. As a signed byte that is 90,
        // so toInt() needs no masking.
        val data = ad.scanRecordUtil.manufacturerSpecificData.valueAt(0)
        assertEquals(0x5A, data[7].toInt())

        BluetoothService.connect(ad.bluetoothDevice)
        // The token arrives only after connect, then onConnectSuccess, then the token request,
        // then the bike's reply.
        idleUntil { tokens.isNotEmpty() }
        assertEquals(1, tokens.size)
        assertFalse(GlobalVariableManager.getC6().isPowerState)

        // COMMAND_03 with 01 is written with the token now held; the bike answers with a C6 frame
        // whose power flag the test waits for.
        BluetoothService.writeCommand(Command.getCommand(app, Command.COMMAND_03, "01"))
        idleUntil { GlobalVariableManager.getC6().isPowerState }
        assertTrue(bike.power)
        assertTrue(GlobalVariableManager.getC6().isPowerState)
    }
}
