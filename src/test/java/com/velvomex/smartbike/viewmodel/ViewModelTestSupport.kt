package com.velvomex.smartbike.viewmodel

import android.os.Looper
import com.velvomex.smartbike.App
import org.robolectric.Shadows.shadowOf
import stub.backend.Binding
import stub.backend.BackendStub

/** Signs user 10001 in on the backend stand-in with two bikes: [BIKE_4G] (with a 4G box) and [BIKE_PLAIN]. */
fun signInWithTwoBikes() {
    BackendStub.reset()
    val st = BackendStub.state
    st.access["t10001"] = 10001
    st.bindings += Binding("901", 10001, "C8:47:8C:10:00:02", BIKE_4G, boxCode = "860000000000001", bindDate = 1)
    st.bindings += Binding("902", 10001, "C8:47:8C:10:00:01", BIKE_PLAIN, bindDate = 2)
    App.instance().token = "t10001"
}

/**
 * Runs the main looper until [done] holds (requests go to the stand-in on IO threads); [stepMs] > 0 also moves its clock,
 * by up to [stepMs] a step and never ahead of real time: the app's timeouts run on that clock, the work they wait for on
 * real threads, so a faster clock lets them expire first on a busy machine.
 */
fun awaitMain(stepMs: Long = 0, done: () -> Boolean) {
    val start = System.currentTimeMillis()
    var moved = 0L
    while (!done()) {
        check(System.currentTimeMillis() < start + 30_000) { "timed out" }
        val step = minOf(stepMs, System.currentTimeMillis() - start - moved)
        shadowOf(Looper.getMainLooper()).run { if (step > 0) idleFor(java.time.Duration.ofMillis(step)) else idle() }
        moved += step
        Thread.sleep(10)
    }
}

/** After [signInWithTwoBikes]: the bike list loaded as the home screen loads it, [mac] (type 1) the current bike. */
fun selectBike(mac: String) {
    val home = HomeViewModel()
    home.bikeInfo = com.velvomex.smartbike.bluetooth.BikeInfo().apply { this.mac = mac; type = 1 }
    home.getUserVehicles()
    awaitMain { home.devices.value != null }
}

/** Presses a button ([confirm] or cancel) of the screen's bottom confirmation dialog. */
fun answerDialog(activity: androidx.fragment.app.FragmentActivity, confirm: Boolean) {
    var view: android.view.View? = null
    awaitMain { (activity.supportFragmentManager.findFragmentByTag("confirmDialog")?.view).also { view = it } != null }
    view!!.findViewById<android.view.View>(if (confirm) com.velvomex.smartbike.R.id.confirmButton else com.velvomex.smartbike.R.id.cancelButton).performClick()
}

const val BIKE_4G = "C8478C100002"
const val BIKE_PLAIN = "C8478C100001"

/**
 * Test code only: gives the app the type-0 SDK facade in the state a licensed phone has (the licence stand-in keeps
 * refusing), its shared connection joined to the in-memory ECU advertised as [mac], found by its scan. Call before the screen starts.
 */
fun licensedType0(mac: String = "3E:A1:B2:C3:D4:E5"): com.ixvera.blesdk.model.SingleConnectionViewModel {
    val sdk = App.instance.bleServiceInstance
    com.pelvivo.manager.CommandDistributionServices::class.java.getDeclaredField("sdkReady")
        .apply { isAccessible = true }.setBoolean(sdk, true)
    val adapter = (App.instance.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as android.bluetooth.BluetoothManager).adapter
    val device = com.ixvera.blesdk.scan.ScannedDevice(adapter.getRemoteDevice(mac), com.ixvera.blesdk.scan.ScannedDevice.Type.ECUV1)
    App.instance.scanDevice = device
    sdk.connectionViewModel.connect(device, false)
    awaitMain { sdk.connectionViewModel.isConnected }
    return sdk.connectionViewModel
}

/** [signInWithTwoBikes], the bikes loaded as the home screen loads them, and [mac] the current type-1 bike. */
fun signInOn(mac: String = BIKE_4G) {
    signInWithTwoBikes()
    selectBike(mac)
}

/**
 * Makes [bike] the current type-1 bike with the bindings [devices] (JSON of BindBo) and connects it as the home screen
 * does (Bluetooth service, scan, token handshake). Returns the home screen, which carries the bike's messages.
 */
fun connectType1(bike: stub.bike.Type1Bike, devices: String): org.robolectric.android.controller.ActivityController<com.velvomex.smartbike.activity.HomeActivity> {
    val app = App.instance
    stub.bike.BikeShadows.install(app, bike)
    val service = org.robolectric.Robolectric.buildService(com.fenvavex.bluetooth.BluetoothService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        android.content.ComponentName(app, com.fenvavex.bluetooth.BluetoothService::class.java), service.onBind(android.content.Intent()))
    app.userDevice = com.google.gson.Gson().fromJson(devices, Array<com.velvomex.smartbike.net.model.BindBo>::class.java).toList()
    val vm = com.velvomex.smartbike.net.model.RequestViewModel()
    vm.bikeInfo = com.velvomex.smartbike.bluetooth.BikeInfo().apply { type = 1; mac = bike.mac.replace(":", "") }
    vm.connect.value = false
    val home = org.robolectric.Robolectric.buildActivity(com.velvomex.smartbike.activity.HomeActivity::class.java).setup()
    awaitMain(20) { vm.connect.value == true }
    later(1500)
    return home
}

/**
 * Teardown of a test that opened screens: ends each one still open (so none answers the app's events or reconnects in
 * a later test), outlasts the 8-second watchdog that the app starts on a background thread with each connect to a bike,
 * and drops the Bluetooth service's manager.
 */
fun closeScreens() {
    val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
    for (screen in com.velvomex.smartbike.util.ActivityCollector.getAllActivity().toList().asReversed()) {
        val state = (screen as androidx.lifecycle.LifecycleOwner).lifecycle.currentState
        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) instrumentation.callActivityOnPause(screen)
        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) instrumentation.callActivityOnStop(screen)
        instrumentation.callActivityOnDestroy(screen)
    }
    Thread.sleep(maxOf(0, stub.bike.BikeShadows.linkedAt + 8500 - System.currentTimeMillis()))
    com.fenvavex.bluetooth.BluetoothService.release()
}

/** Lets the main looper's clock run by [ms] (screens wait with delays) as real time passes for background work. */
fun later(ms: Long = 200) {
    val end = System.currentTimeMillis() + ms
    awaitMain(ms) { System.currentTimeMillis() >= end }
}
