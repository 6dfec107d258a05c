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

/** Runs the main looper until [done] holds (requests go to the stand-in on IO threads). */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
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
