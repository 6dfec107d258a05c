/*
 * Runs ViewModelDsl requests against a local HttpServer, to check how each answer code is routed.
 * Before each test the server starts on a free port, Request.init points at it, and every request
 * records its Token header and is counted. The send helper sets the body the server will return,
 * launches the DSL on Dispatchers.Main with onFinally setting done, and pumps the main looper
 * until done or 5 seconds pass. The server is stopped after each test.
 */
package com.velvomex.smartbike.net.model

import android.os.Looper
import com.fenvavex.protocol.PreferencesUtil
import com.sun.net.httpserver.HttpServer
import com.velvomex.smartbike.App
import com.velvomex.smartbike.activity.SplashLoginActivity
import com.velvomex.smartbike.net.ApiService
import com.velvomex.smartbike.net.handler.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

/** The request template: code 1 reaches onResponse, 2101 forces a new login, 2501 goes to onError with a toast, an unreadable answer goes to onError unsent again. */
@RunWith(RobolectricTestRunner::class)
class ViewModelDslTest {
    private lateinit var server: HttpServer
    private var answer = ""
    private var token = ""
    private var requests = 0

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which Request.init reads back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            token = ex.requestHeaders.getFirst("Token") ?: "absent"
            requests++
            val body = answer.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        Request.init("http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() = server.stop(0)

    private fun send(envelope: String, dsl: ViewModelDsl<Any>.() -> Unit) {
        answer = envelope
        var done = false
        ViewModelDsl<Any>().apply {
            onRequest { Request.apiService(ApiService::class.java).getPhoneCode(mapOf("code" to "x")) }
            dsl()
            // Registered after the test's own handlers, so it is always the last handler set.
            onFinally { done = true; true }
        }.launch(CoroutineScope(Dispatchers.Main))
        val end = System.currentTimeMillis() + 5000
        // Bounded at 5 seconds; if the request never finishes, the asserts run anyway and fail on
        // their own values.
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun successGoesToOnResponseWithTheData() {
        var data: Any? = null
        send("""{"code":1,"msg":"ok","data":"sent"}""") { onResponse { data = it.data } }
        assertEquals("sent", data)
        // The header was present but empty, since no token was stored.
        assertEquals("", token)
    }

    @Test
    fun smsCoolDownGoesToOnErrorWithSecondsLeftAndAToast() {
        var left: Any? = null
        send("""{"code":2501,"msg":"请稍后再试","data":42}""") { onError { left = it.data } }
        // Gson reads a JSON number typed as Any into a Double, hence 42.0.
        assertEquals(42.0, left)
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun code2101WipesTheSessionAndOpensLogin() {
        val app = App.instance
        // A token stored beforehand shows that code 2101 clears it.
        PreferencesUtil.putString(app, PreferencesUtil.TOKEN, "refresh")
        var reached = false
        send("""{"code":2101,"msg":"登录已过期","data":null}""") { onResponse { reached = true }; onError { reached = true } }
        assertFalse(reached)
        assertEquals("", PreferencesUtil.getString(app, PreferencesUtil.TOKEN))
        assertEquals(SplashLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun anAnswerThatCannotBeReadIsAskedOnceAndReachesOnErrorAsAFailure() {
        var failure: Response<Any>? = null
        send("not json") { onResponse { failure = it }; onError { failure = it } }
        // Exactly one request reached the server, so an unreadable answer is not retried.
        assertEquals(1, requests)
        assertNotEquals(1, failure!!.code)
    }
}
