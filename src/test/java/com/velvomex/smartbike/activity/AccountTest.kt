/*
 * Covers profile editing, logout, account cancelling and dialogs surviving a rotation. All of it
 * runs against BackendStub, whose state maps are both set up and checked. signIn seeds matching
 * tokens on the backend, on App and in preferences so the screens start out logged in. Helpers tap
 * rows and confirm buttons inside bottom-sheet fragments, and started finds activities the screens
 * launched. Each test resets the backend, and closeScreens runs after every test.
 */
package com.velvomex.smartbike.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenvavex.protocol.PreferencesUtil
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.net.model.RequestViewModel
import com.velvomex.smartbike.net.model.UserInfo
import com.velvomex.smartbike.viewmodel.BIKE_PLAIN
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.widget.BottomDialog
import com.velvomex.smartbike.widget.BottomSelectDialog
import com.velvomex.smartbike.widget.BottomWarnDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendStub
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO

/** Profile, logout and account cancelling against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    companion object {
        /**
         * One backend for the whole class; each test calls reset.
         */
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Puts the same session in all three places the app reads: backend token maps, App, and
     * preferences. For example, signIn(10001) registers access t10001 and refresh r10001. The user
     * must exist in the backend data, or the !! fails.
     */
    private fun signIn(id: Int) {
        BackendStub.state.access["t$id"] = id
        BackendStub.state.refresh["r$id"] = id
        App.instance.token = "t$id"
        App.instance.userInfo = UserInfo().apply { userId = id; phone = BackendStub.state.users[id]!!.phone }
        // The refresh token goes to preferences; assertBackAtLogin expects logout to empty it.
        PreferencesUtil.putString(app, PreferencesUtil.TOKEN, "r$id")
    }

    /** Taps the row [text] of the open select sheet. */
    private fun AppCompatActivity.pick(text: String) {
        // Runs 100 ms of looper time so the sheet's fragment exists and has a view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // last() picks the newest sheet, since each level of the area picker opens a new one.
        val list = supportFragmentManager.fragments.filterIsInstance<BottomSelectDialog>().last()
            .requireView().findViewById<RecyclerView>(R.id.recycle_select)
        // A RecyclerView creates its row views only after measure and layout, so only rows that
        // fit in 1080x1920 can be found and tapped.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_select).text.toString() == text }.performClick()
    }

    private fun AppCompatActivity.confirm() {
        // Runs pending main-thread work so the confirmDialog fragment is added before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        (supportFragmentManager.findFragmentByTag("confirmDialog") as BottomDialog)
            .requireView().findViewById<TextView>(R.id.confirmButton).performClick()
    }

    /**
     * Takes started intents one at a time until one names the screen, dropping the ones before it.
     * If none matches, first() throws.
     */
    private fun started(screen: Class<*>) = generateSequence { shadowOf(app).nextStartedActivity }
        .first { it.component?.className == screen.name }

    private fun assertBackAtLogin() {
        // Logout must clear the refresh token stored by signIn.
        assertEquals("", PreferencesUtil.getString(app, PreferencesUtil.TOKEN, ""))
        started(SplashLoginActivity::class.java)
    }

    @After fun close() = closeScreens()

    @Test
    fun profileChangesReachTheBackendAndAvatarReachesObjectStorage() {
        BackendStub.reset()
        signIn(10001)
        val user = BackendStub.state.users[10001]!!
        val screen = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        // Waits for the profile loaded from the backend before reading the other fields.
        awaitMain { screen.binding.tvArea.text.toString() == "浙江省-杭州市-西湖区" }
        assertEquals("男", screen.binding.tvSex.text.toString())
        assertEquals("1995-05-20", screen.binding.tvBirthday.text.toString())

        screen.binding.rlUsername.performClick()
        // The nickname screen is started for a result; the test builds it from that intent and
        // hands its result back by hand.
        val forName = shadowOf(screen).nextStartedActivityForResult
        val nick = Robolectric.buildActivity(NicknameActivity::class.java, forName.intent).setup().get()
        nick.binding.etNickname.setText("新昵称")
        nick.binding.tvSave.performClick()
        shadowOf(screen).receiveResult(forName.intent, shadowOf(nick).resultCode, shadowOf(nick).resultIntent)
        awaitMain { screen.binding.tvNickname.text.toString() == "新昵称" }
        // The new nickname reached the backend's user record as well as the screen.
        assertEquals("新昵称", user.nickName)

        screen.binding.rlSex.performClick()
        screen.pick("女")
        screen.binding.rlArea.performClick()
        // Area is picked one level per sheet: province, city, district.
        listOf("上海市", "上海市", "徐汇区").forEach { screen.pick(it) }
        // DatePickerDialog months count from 0, so updateDate(1990, 0, 2) is 1990-01-02 in the
        // backend.
        screen.binding.rlBirthday.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 0, 2) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Picking 女 is checked as sex 2 on the backend record.
        awaitMain { user.sex == 2 && user.county == "徐汇区" && user.birthday == "1990-01-02" }
        assertEquals("上海市" to "上海市", user.province to user.city)

        val uri = Uri.parse("content://media/external/images/1")
        // An 8x8 PNG served at a content uri, which the image pick result returns.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(screen.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        screen.binding.layoutUser.performClick()
        val forImage = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(forImage.intent, Activity.RESULT_OK, Intent().setData(uri))
        awaitMain { user.iconUrl != null }
        // The icon name begins with the user id, and the object is stored under centerplatform/
        // followed by that name.
        assertTrue(user.iconUrl!!.startsWith("images/usericons/10001_"))
        assertTrue(BackendStub.state.objects.containsKey("centerplatform/${user.iconUrl}"))
    }

    @Test
    fun logoutDropsServerTokensWipesPreferencesAndOpensLogin() {
        BackendStub.reset()
        signIn(10001)
        // bikeInfo set on one new RequestViewModel is read back from another, so it is kept beyond
        // the instance.
        RequestViewModel().bikeInfo = BikeInfo().apply { type = 1; mac = BIKE_PLAIN }
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.binding.tvLogout.performClick()
        settings.confirm()
        // Both the access and the refresh token of user 10001 must be gone from the backend.
        awaitMain { 10001 !in BackendStub.state.access.values && 10001 !in BackendStub.state.refresh.values }
        // The current bike is cleared on logout.
        assertNull(RequestViewModel().bikeInfo)
        assertTrue(settings.isFinishing)
        assertBackAtLogin()
    }

    @Test
    fun cancellingTheAccountDeletesTheUserFromSettingsAndFromAccountScreen() {
        BackendStub.reset()
        signIn(10002)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The first path cancels from settings, the second from the account screen.
        settings.binding.rlCancelAccount.performClick()
        settings.confirm()
        awaitMain { settings.isFinishing }
        // Cancelling removes the user and all of that user's bindings.
        assertNull(BackendStub.state.users[10002])
        assertTrue(BackendStub.state.bindings.none { it.userId == 10002 })
        assertBackAtLogin()

        signIn(10001)
        val fromSettings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        fromSettings.binding.rlAccount.performClick()
        // The account screen is built from the intent that settings started.
        val account = Robolectric.buildActivity(AccountActivity::class.java, started(AccountActivity::class.java)).setup().get()
        // The phone is shown with its middle four digits masked.
        assertEquals("1380****001", account.binding.tvPhone.text.toString())
        account.binding.rlCancelAccount.performClick()
        account.confirm()
        awaitMain { account.isFinishing }
        assertNull(BackendStub.state.users[10001])
        assertBackAtLogin()
    }

    @Test
    fun openSheetsComeBackAfterARotation() {
        BackendStub.reset()
        signIn(10001)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup()
        settings.get().binding.tvLogout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() rebuilds the activity as a rotation would; the sheet must come back as a
        // restored fragment.
        settings.recreate()
        assertTrue(settings.get().supportFragmentManager.findFragmentByTag("confirmDialog") is BottomDialog)

        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup()
        account.get().binding.rlSex.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        account.recreate()
        assertTrue(account.get().supportFragmentManager.fragments.any { it is BottomSelectDialog })

        // No tap is needed here; after setup and a recreate the warn sheet is there.
        val speed = Robolectric.buildActivity(SpeedRateActivity::class.java).setup()
        speed.recreate()
        assertTrue(speed.get().supportFragmentManager.fragments.any { it is BottomWarnDialog })
    }
}
