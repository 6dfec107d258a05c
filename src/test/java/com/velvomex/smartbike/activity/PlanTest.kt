/*
 * Tests the current 4G bike's plan: the free claim, paying for it, and blocking renewal of a
 * long-expired plan. readPlan loads the plan the way the Service tab does and returns the state
 * cached in App.instance. Plans are read and changed through the stub's combos map, keyed by alarm
 * code, whose value holds a start and an end in epoch milliseconds. Payment is checked by the
 * stub's recorded order and the order list, not by a finished screen.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.BIKE_4G
import com.velvomex.smartbike.viewmodel.OrderViewModel
import com.velvomex.smartbike.viewmodel.ServiceViewModel
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.signInOn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub

/** The 4G plan of the current bike: free claim, paying (the payment stand-ins cancel) and the 90-day renewal block. */
@RunWith(RobolectricTestRunner::class)
class PlanTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }
    }
    /**
     * A getter, so each use reads BackendStub.state at that moment rather than a map captured when
     * the test was built.
     */
    private val combos get() = BackendStub.state.combos

    /** The plan as the Service tab reads it before the plan screen opens. */
    private fun readPlan(): Int? {
        // Blocks until App.instance holds a plan for BIKE_4G, so the !! that follows cannot fail
        // once the wait returns.
        ServiceViewModel().getUserComboPrep()
        awaitMain { App.instance.getCombo(BIKE_4G) != null }
        return App.instance.getCombo(BIKE_4G)!!.state
    }

    @After fun close() = closeScreens()

    @Test
    fun freeClaimThenPayingLeavesAnUnpaidOrder() {
        signInOn()
        // State −1 is what a bike with no plan yet reports.
        assertEquals(-1, readPlan())
        val plan = Robolectric.buildActivity(SmartServiceActivity::class.java).setup().get()
        plan.binding.tvPay.performClick()
        // The first tap claims the free plan; the period then shows the plan's end, index 1 of the
        // stored array, as yyyy-MM-dd.
        awaitMain { combos["XD2026000002"] != null && plan.binding.tvPeriod.text.startsWith("有效期:") }
        assertEquals("有效期:" + StringUtils.formatTimestampToDateTime(combos["XD2026000002"]!![1], "yyyy-MM-dd"), plan.binding.tvPeriod.text.toString())

        plan.binding.tvPay.performClick()
        val pay = Robolectric.buildActivity(PayActivity::class.java, shadowOf(plan).nextStartedActivity).setup().get()
        awaitMain { pay.binding.tvPay.text.endsWith("确认并支付") }
        pay.binding.checkbox.isChecked = true
        pay.binding.rlAlipay.performClick()
        // The agreement box must be ticked and Alipay chosen before paying.
        pay.binding.tvPay.performClick()
        awaitMain { BackendStub.state.orders.isNotEmpty() }
        // The sleep lets background work run for 300 ms, and idling the main looper then runs
        // whatever it queued there.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // payState 0 is expected, and the pay screen stays open.
        assertEquals(0, BackendStub.state.orders.single()["payState"].asInt)
        assertFalse("a cancelled payment keeps the pay screen", pay.isFinishing)

        val orders = OrderViewModel().apply { getUserOrders() }
        awaitMain { orders.items.value != null }
        // The same order code appears in the user's order list.
        assertEquals(BackendStub.state.orders.single()["orderCode"].asString, orders.items.value!!.single().orderCode)
    }

    @Test
    fun planExpiredNinetyDaysIsNotRenewedHere() {
        signInOn()
        val now = System.currentTimeMillis()
        // A plan that began 465 days ago and ended 100 days ago: a 365-day period, expired for
        // more than 90 days, which readPlan expects as state 3.
        combos["XD2026000002"] = longArrayOf(now - 465 * 86_400_000L, now - 100 * 86_400_000L)
        assertEquals(3, readPlan())
        val plan = Robolectric.buildActivity(SmartServiceActivity::class.java).setup().get()
        plan.binding.tvPay.performClick()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.service_expired_limit), ShadowToast.getTextOfLatestToast())
        // Besides the service_expired_limit toast, no screen is started.
        assertNull(shadowOf(plan).nextStartedActivity)
    }
}
