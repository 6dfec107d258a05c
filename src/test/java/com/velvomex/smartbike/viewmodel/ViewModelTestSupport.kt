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

/** Runs the main looper until [done] holds (requests go to the stand-in on IO threads); [stepMs] > 0 also moves its clock. */
fun awaitMain(stepMs: Long = 0, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).run { if (stepMs > 0) idleFor(java.time.Duration.ofMillis(stepMs)) else idle() }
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
    connectedAt = System.currentTimeMillis()
    later(1500)
    return home
}

private var connectedAt = 0L

/**
 * Teardown after [connectType1] (screens destroyed first): outlasts the 8-second watchdog the connect starts on a
 * background thread and drops the Bluetooth service's manager, so neither reaches a later test.
 */
fun releaseType1() {
    if (connectedAt == 0L) return
    Thread.sleep(maxOf(0, connectedAt + 8500 - System.currentTimeMillis()))
    com.fenvavex.bluetooth.BluetoothService.release()
    connectedAt = 0
}

/** Lets the main looper's clock run by [ms] (screens wait with delays), with a little real time for background work. */
fun later(ms: Long = 200) {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
    Thread.sleep(20)
    shadowOf(Looper.getMainLooper()).idle()
}
