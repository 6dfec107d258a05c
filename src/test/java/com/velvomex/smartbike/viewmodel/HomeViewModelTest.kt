/*
 * Tests HomeViewModel against BackendStub: remote commands and the service plan read per bike.
 * Setup signs in, loads the user's vehicles, and makes BIKE_4G the current type-1 bike through
 * select, which only replaces bikeInfo. Plans are put in BackendStub.state.combos as a pair of
 * millisecond times per code, then read with getUserCombo or getUserComboPrep and checked on combo
 * and in App's per-bike cache.
 */
package com.velvomex.smartbike.viewmodel

import android.os.Looper
import com.velvomex.smartbike.App
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.net.model.DeviceCommands
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendStub
import java.time.Duration

/** Home screen jobs against the backend stand-in: remote commands and the per-bike service plan. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() { BackendStub.start() }
    }
    private lateinit var vm: HomeViewModel

    @Before
    fun setUp() {
        signInWithTwoBikes()
        vm = HomeViewModel()
        vm.getUserVehicles()
        awaitMain { vm.devices.value != null }
        select(BIKE_4G)
    }

    private fun select(mac: String) {
        vm.bikeInfo = BikeInfo().apply { this.mac = mac; type = 1 }
    }

    @Test
    fun remoteCommandHoldsAccAndLockForTenSeconds() {
        vm.sendExec(DeviceCommands.ELECTRIC_OPEN)
        // isSendCommand turns true once the command is sent, and the 10-second hold starts from
        // here.
        awaitMain { vm.isSendCommand }

        vm.getDeviceState(false)
        awaitMain { vm.connectStatus.value != null }
        assertNull("acc is not taken from the server while the command is pending", vm.acc.value)

        // After 9 s of clock the command is still pending; one more second ends the hold at 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertTrue(vm.isSendCommand)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(vm.isSendCommand)

        vm.getDeviceState(false)
        awaitMain { vm.acc.value != null }
        assertTrue("the server turned the power on", vm.acc.value!!)
    }

    @Test
    fun planIsReadAndKeptPerBike() {
        val now = System.currentTimeMillis()
        // Each pair looks like a start and an end time: the first plan ended a day ago and the
        // second runs until a day from now.
        BackendStub.state.combos["XD2026000002"] = longArrayOf(now - 400 * 86_400_000L, now - 86_400_000L)
        BackendStub.state.combos["XD2026000001"] = longArrayOf(now, now + 86_400_000L)

        vm.getUserCombo()
        awaitMain { vm.combo.value?.mac == BIKE_4G }
        // The ended plan gives state 3, and date is its end time.
        assertEquals(3, vm.combo.value!!.state)
        assertEquals(now - 86_400_000L, vm.combo.value!!.date)

        select(BIKE_PLAIN)
        vm.getUserCombo()
        awaitMain { vm.combo.value?.mac == BIKE_PLAIN }
        // The running plan gives state 2, with its end time one day ahead.
        assertEquals(2, vm.combo.value!!.state)
        assertEquals(now + 86_400_000L, vm.combo.value!!.date)
        // The BIKE_4G plan is still in App's cache after BIKE_PLAIN's plan has been read.
        assertEquals(3, App.instance().getCombo(BIKE_4G)!!.state)
    }

    @Test
    fun bikeWithoutPlanGetsNoPlanState() {
        select(BIKE_PLAIN)
        vm.getUserComboPrep()
        awaitMain { vm.combo.value != null }
        // -1 marks a bike with no plan, and the same value is cached for that bike.
        assertEquals(-1, vm.combo.value!!.state)
        assertEquals(-1, App.instance().getCombo(BIKE_PLAIN)!!.state)
    }
}
