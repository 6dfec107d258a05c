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
