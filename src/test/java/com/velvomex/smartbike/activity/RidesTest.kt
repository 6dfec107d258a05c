/*
 * Tests ride editing and a single ride's detail for the 4G bike against the stub's trips. The edit
 * test drives TrajectoryEditViewModel directly and checks each change twice: once in the stub's
 * trip list and once in the reloaded month list. The detail test builds TrajectoryDetailActivity
 * from a trip's id and times and checks the figures it shows once the trail has arrived.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import com.velvomex.smartbike.net.model.DailyRecord
import com.velvomex.smartbike.viewmodel.TrajectoryEditViewModel
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.signInOn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendStub
import stub.backend.day

/** Rides of the 4G bike: editing the list (merge, split, delete) and one ride's detail with its trail. */
@RunWith(RobolectricTestRunner::class)
class RidesTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }
    }
    /**
     * A getter, so each use reads the current BackendStub.state.
     */
    private val st get() = BackendStub.state

    @After fun close() = closeScreens()

    @Test
    fun mergeSplitAndDeleteChangeTheBackendsRidesAndTheList() {
        signInOn()
        val vm = TrajectoryEditViewModel()
        // The month key is t1's start date formatted yyyyMM, for example 202603.
        val month = day(st.trips.first { it.id == "t1" }.startDate, "yyyyMM")
        // Counts the stub's trips whose day starts with that month, reloads the list for box
        // 860000000000001 and waits for it to reach that count, so the list reflects the latest
        // change.
        fun rides(): List<DailyRecord> {
            val n = st.trips.count { day(it.startDate).startsWith(month) }
            vm.refreshItems(month, "860000000000001")
            awaitMain { vm.items.value?.size == n }
            return vm.items.value!!
        }
        // Resetting success to false after each wait stops the next operation's wait from passing
        // on the previous result.
        fun done() { awaitMain { vm.success.value == true }; vm.success.value = false }

        vm.mergeTravel(listOf("t1", "t2")); done()
        // The merged ride is the one trip that has parts, made of t1 and t2 in that order.
        val merged = st.trips.single { it.parts != null }
        assertEquals(listOf("t1", "t2"), merged.parts!!.map { it.id })
        // In the reloaded list, the one row with mergeState 2 carries the merged trip's id.
        assertEquals(merged.id, rides().single { it.mergeState == 2 }.id)

        vm.splitTravel(merged.id); done()
        // Splitting removes the merged trip and brings t1 and t2 back beside t3.
        assertEquals(setOf("t1", "t2", "t3"), st.trips.map { it.id }.toSet())
        assertEquals(0, rides().count { it.mergeState == 2 })

        vm.deleteTravel(listOf("t1")); done()
        assertEquals(setOf("t2", "t3"), st.trips.map { it.id }.toSet())
        assertEquals(false, rides().any { it.id == "t1" })
    }

    @Test
    fun rideDetailShowsTheTrailFromObjectStorageWithDistanceAndDuration() {
        signInOn()
        val t = st.trips.first { it.id == "t1" }
        val intent = Intent(RuntimeEnvironment.getApplication(), TrajectoryDetailActivity::class.java)
            .putExtra("id", "t1").putExtra("startTime", t.startDate).putExtra("endTime", t.endDate)
        val a = Robolectric.buildActivity(TrajectoryDetailActivity::class.java, intent).setup().get()
        // the addresses are looked up from the trail's first and last points, once the trail has come
        awaitMain { a.binding.tvEndAddress.text.isNotEmpty() }
        // Distance is stored in metres and shown in kilometres to one decimal, so 12345 would read
        // "12.3".
        assertEquals("%.1f".format(t.distance / 1000.0), a.binding.tvNum.text.toString())
        assertEquals("24", a.binding.tvMin.text.toString())
        // The duration shows 24 minutes, with the hour field hidden.
        assertEquals(android.view.View.GONE, a.binding.tvHour.visibility)
    }
}
