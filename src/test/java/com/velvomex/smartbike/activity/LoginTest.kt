/*
 * Exercises SMS login end to end against the backend stub, and a case where the backend answers
 * 2101. Each test resets the stub first, then drives the screens through their views:
 * PhoneLoginActivity and PhoneCodeActivity in the first test, LevelDetailActivity and
 * SplashLoginActivity in the second. Results are read from three places: the stub's records (sent
 * codes, refresh and access tokens), the stored preferences, and App.instance.
 */
package com.velvomex.smartbike.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.fenvavex.protocol.PreferencesUtil
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import stub.backend.Sms

/** SMS login: phone check, code request and its cooldown, code check and the stored tokens; a 2101 answer. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val phone = "13800000001"

    /**
     * Clears the boxes last to first, then writes one character of code into each box in order; a
     * code shorter than the number of boxes makes substring throw.
     */
    private fun PhoneCodeActivity.type(code: String) {
        val boxes = (0 until binding.codeView.childCount).map { binding.codeView.getChildAt(it) as EditText }
        boxes.reversed().forEach { it.setText("") }
        boxes.forEachIndexed { i, box -> box.setText(code.substring(i, i + 1)) }
    }

    @After fun close() = closeScreens()

    @Test
    fun smsLoginRefusesBadPhoneAndWrongCodeHonoursCooldownAndStoresTokens() {
        BackendStub.reset()
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        // An invalid number shows the phone_not_correct toast at once and leaves the get-code
        // button disabled.
        login.binding.etPhone.setText("12012345678")
        assertEquals(app.getString(R.string.phone_not_correct), ShadowToast.getTextOfLatestToast())
        assertFalse(login.binding.tvGetCode.isEnabled)
        login.binding.etPhone.setText(phone)
        // The agreement row is ticked before the code is asked for.
        login.binding.layoutAgree.performClick()
        login.binding.tvGetCode.performClick()
        val forCode = shadowOf(login).nextStartedActivityForResult
        assertEquals(PhoneCodeActivity::class.java.name, forCode.intent.component!!.className)

        // the code screen asks for a code at once; a second screen within the cooldown gets the seconds left
        val first = Robolectric.buildActivity(PhoneCodeActivity::class.java, forCode.intent).setup().get()
        // Opening the code screen sends a code straight away, and its button then counts down from
        // 60.
        awaitMain { first.binding.btnGetAgain.text == app.getString(R.string.receive_timer, 60) }
        val sent = BackendStub.lastSmsCode(phone)!!
        // Backdating the stored send by 25 seconds means a second screen should show about 60 − 25
        // = 35 seconds left; the accepted 30..35 range allows for time passing while polling.
        BackendStub.state.sms[phone] = Sms(sent, System.currentTimeMillis() - 25_000)
        val screen = Robolectric.buildActivity(PhoneCodeActivity::class.java, forCode.intent).setup().get()
        awaitMain { Regex("(\\d+)秒").find(screen.binding.btnGetAgain.text)?.groupValues?.get(1)?.toInt()?.let { it in 30..35 } == true }
        // The second screen reuses the running cooldown and sends no new code.
        assertEquals(sent, BackendStub.lastSmsCode(phone))

        // Picks a six-digit code that cannot equal the one sent.
        screen.type(if (sent == "000000") "111111" else "000000")
        awaitMain { ShadowToast.showedToast("验证码错误") }
        assertFalse(screen.isFinishing)
        // A wrong code keeps the screen open and stores no token.
        assertEquals("", PreferencesUtil.getString(app, PreferencesUtil.TOKEN, ""))

        screen.type(sent)
        awaitMain { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Preferences hold a refresh token and App.instance an access token, and the stub maps
        // each of them to user 10001.
        assertEquals(10001, BackendStub.state.refresh[PreferencesUtil.getString(app, PreferencesUtil.TOKEN, "")])
        assertEquals(10001, BackendStub.state.access[App.instance.token])
        assertEquals(phone, App.instance.userInfo!!.phone)

        shadowOf(login).receiveResult(forCode.intent, Activity.RESULT_OK, null)
        // Handing RESULT_OK back to the login screen makes it open HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun answer2101WipesPreferencesAndOpensLoginExpiredScreen() {
        BackendStub.reset()
        // The token "stale" is put into both preferences and App.instance; the backend's answer to
        // this screen's request is expected to be code 2101.
        PreferencesUtil.putString(app, PreferencesUtil.TOKEN, "stale")
        App.instance.token = "stale"
        val detail = Robolectric.buildActivity(LevelDetailActivity::class.java).setup().get()
        var next: Intent? = null
        // The first activity started on the application is captured while polling, since it is
        // read more than once below.
        awaitMain { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(SplashLoginActivity::class.java.name, next!!.component!!.className)
        assertTrue(detail.isFinishing)
        assertEquals("", PreferencesUtil.getString(app, PreferencesUtil.TOKEN, ""))
        // The expiry message toast is shown when the splash login screen is built from the
        // captured intent.
        Robolectric.buildActivity(SplashLoginActivity::class.java, next).setup()
        assertTrue(ShadowToast.showedToast("您的登录信息已失效，请重新登录"))
    }
}
