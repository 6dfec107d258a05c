/*
 * Drives type-0 screens end to end under Robolectric, against BackendStub and an in-memory ECU: a
 * firmware update, light scenes, remote-key learn, rename and delete, and importing a sound clip
 * into a user ringtone slot. Before each test the user is signed in, binding "903" for the "3E"
 * MAC is added to the stub and mirrored in App.instance.userDevice, the current bike is set to
 * type 0, and licensedType0 connects the SDK facade, whose connection model is kept in ecu. Each
 * test builds a screen, taps through it and polls with awaitMain until the stub, the ECU or a
 * toast shows the result. closeScreens ends every screen after each test.
 */
package com.velvomex.smartbike.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.app.AlertDialog
import androidx.core.view.isVisible
import com.ixvera.misc.SmartMusicJuggler.RangeSeekBar
import java.io.File
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvomex.smartbike.R
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ixvera.blesdk.model.InMemoryEcu
import com.velvomex.smartbike.App
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.net.model.RequestViewModel
import com.velvomex.smartbike.util.AntiShakeUtils
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.widget.BottomDialog
import com.velvomex.smartbike.viewmodel.licensedType0
import com.velvomex.smartbike.viewmodel.signInWithTwoBikes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import stub.backend.Binding
import java.time.Duration

/** Type-0 jobs, behind the licence check: test code gives the app the SDK facade a licensed phone has. */
@RunWith(RobolectricTestRunner::class)
class Type0Test {
    companion object {
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }
    }

    /**
     * Connection model returned by licensedType0; only the clip test uses it, to bind and log in
     * before it picks a slot.
     */
    private lateinit var ecu: com.ixvera.blesdk.model.SingleConnectionViewModel

    @Before
    fun type0Bike() {
        signInWithTwoBikes()
        // The MAC appears with colons and as the colon-less code; the BindBo list on the next line
        // carries the same values, so the app and the stub agree on vehicle 903.
        BackendStub.state.bindings += Binding("903", 10001, "3E:A1:B2:C3:D4:E5", "3EA1B2C3D4E5", bindDate = 3)
        App.instance.userDevice = Gson().fromJson("[{\"vehicleUserId\":\"903\",\"alarmCode\":\"3EA1B2C3D4E5\",\"bleMac\":\"3E:A1:B2:C3:D4:E5\",\"vehicleModelId\":\"3\"}]", Array<BindBo>::class.java).toMutableList()
        // The colon-less MAC here matches the binding's alarm code above.
        RequestViewModel().bikeInfo = BikeInfo().apply { type = 0; mac = "3EA1B2C3D4E5" }
        App.instance.userInfo = com.velvomex.smartbike.net.model.UserInfo().apply { userId = 10001; phone = "13800000001" }
        // Runs last in setup and before any screen is built, because it needs the bike data above
        // and the screens need its connection.
        ecu = licensedType0()
    }

    @After fun close() = closeScreens()

    @Test
    fun updateOfferedForTheEcuVersionRunsAndTheEcuReportsTheNewOne() {
        // The stub's static "ota" document lists Bluetooth packages; it is emptied and given one
        // 1.1.0 entry, so the update screen has exactly one package to offer.
        val ota = BackendStub.state.static.getAsJsonObject("ota").getAsJsonArray("deviceBluetoothOta")
        while (ota.size() > 0) ota.remove(0)  // the ECU's package in place of the type-1 bike's
        // The file URL is the smartbike.base_url system property plus obs/ota/ecu-1.1.0.bin, and
        // the object stored on the next line sits under the path after obs/.
        ota.add(JsonParser.parseString("{\"version\":\"1.1.0\",\"content\":\"修复已知问题\",\"fileInfoList\":[{\"fileUrl\":\"${System.getProperty("smartbike.base_url")}obs/ota/ecu-1.1.0.bin\"}]}"))
        BackendStub.state.objects["ota/ecu-1.1.0.bin"] = "SMARTBIKE-ECU-FIRMWARE-V1.1.0".toByteArray()
        // With the ECU at 1.0.0, 1.1.0 is newer and gets offered; the final assert checks that the
        // ECU reports it after the update.
        InMemoryEcu.firmwareVersion = "1.0.0"

        val screen = Robolectric.buildActivity(UpdateActivity::class.java).setup().get()
        // A set adapter means the package list has loaded, so the update tap has something to act
        // on.
        awaitMain(50) { screen.binding.recycleBluetooth.adapter != null }
        screen.binding.tvBluetoothUpdate.performClick()
        awaitMain(50) { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.update_success) }
        assertEquals("1.1.0", InMemoryEcu.firmwareVersion)
    }

    @Test
    fun lightsListTheEcuScenesReadOnFbb4() {
        val screen = Robolectric.buildActivity(LightListActivity::class.java).setup().get()
        // Waiting for four laid-out children means every scene row exists before its tag is read.
        awaitMain(50) { screen.binding.recycleLight.childCount == 4 }
        val tags = (0 until 4).map { screen.binding.recycleLight.getChildAt(it).findViewById<TextView>(R.id.tv_tag).text.toString() }
        // Compared as a list, so the row order matters as well as the tags.
        assertEquals(listOf("上电", "下电", "撤防", "设防"), tags)
    }

    @Test
    fun remoteKeyLearnedRenamedAndDeletedAtTheEcuAndTheBackend() {
        val screen = Robolectric.buildActivity(KeyManageActivity::class.java).setup().get()
        // The counter reads 0 of 4 before any key is learned.
        awaitMain(50) { screen.binding.tvKeyNum.text.toString() == "钥匙列表（0/4）" }
        screen.binding.addKey.performClick()
        // The learned key reaches the stub as one entry in vehicle 903's key list.
        awaitMain(50) { BackendStub.state.keys["903"]?.size() == 1 }
        // A lambda, so each use reads row 0 again after the list rebinds.
        val row = { screen.binding.listKey.getChildAt(0) }
        awaitMain(50) { row() != null }
        row().findViewById<View>(R.id.iv_edit).performClick()
        // The rename dialog is a fragment tagged "confirmDialog"; its view is used only once it is
        // inflated.
        awaitMain(50) { screen.supportFragmentManager.findFragmentByTag("confirmDialog")?.view != null }
        val rename = screen.supportFragmentManager.findFragmentByTag("confirmDialog")!!.requireView()
        rename.findViewById<EditText>(R.id.et_name).setText("小蓝遥控")
        rename.findViewById<View>(R.id.confirmButton).performClick()
        // The stub gets the new name first; the next wait checks that the row shows it too.
        awaitMain(50) { BackendStub.state.keys["903"]!![0].asJsonObject["name"].asString == "小蓝遥控" }
        awaitMain(50) { row().findViewById<TextView>(R.id.tv_name).text.toString() == "小蓝遥控" }

        row().findViewById<View>(R.id.iv_del).performClick()
        awaitMain(50) { (screen.supportFragmentManager.findFragmentByTag("confirmDialog") as? BottomDialog)?.view != null }
        screen.supportFragmentManager.findFragmentByTag("confirmDialog")!!.requireView().findViewById<View>(R.id.confirmButton).performClick()
        // Deleting empties the stub's list again, and the toast and the 0/4 counter show that the
        // screen followed.
        awaitMain(50) { BackendStub.state.keys["903"]?.size() == 0 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        awaitMain(50) { screen.binding.tvKeyNum.text.toString() == "钥匙列表（0/4）" }
    }

    @Test
    fun clipImportedTrimmedAndUploadedToAnEcuSlot() {
        // The clip import needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val clip = File(App.instance.cacheDir, "铃声.wav")
        // Needs ffmpeg on the PATH; it writes an 8-second sine tone as WAV, and waitFor makes sure
        // the file is complete before it is imported.
        ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=duration=8", clip.path).start().waitFor()
        val screen = Robolectric.buildActivity(SmartMusicListActivity::class.java).setup().get()
        // Six user-defined slots must be listed before a clip is added.
        awaitMain(50) { screen.binding.rvUserDefined.adapter?.itemCount == 6 }
        screen.binding.btnAddAudio.performClick()
        // Picks the first entry of the source chooser; its started-for-result intent is answered
        // on the next line with the clip's file URI.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 0, 0)
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        awaitMain(50) { (screen.supportFragmentManager.findFragmentByTag("audio_trim_dlg")?.view?.findViewById<View>(R.id.btn_next))?.isEnabled == true }
        val trim = screen.supportFragmentManager.findFragmentByTag("audio_trim_dlg")!!.requireView()
        // 1000 to 4000 selects a 3000-unit range, which the Duration check below shows to be 3
        // seconds.
        trim.findViewById<RangeSeekBar>(R.id.sb_audio_range2).setProgress(1000f, 4000f)
        trim.findViewById<View>(R.id.btn_next).performClick()
        awaitMain(50) { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == "设置音效名称" } == true }
        // The positive button keeps the suggested name, the clip's base name, saved with an .aac
        // extension.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val saved = SmartMusicListActivity.userRingtones.single()
        assertEquals("铃声.aac", saved.name)
        // ffmpeg -i with no output prints the stream info on stderr, so redirectErrorStream is
        // needed for readText to see the Duration line.
        val probe = ProcessBuilder("ffmpeg", "-i", saved.path).redirectErrorStream(true).start().inputStream.reader().readText()
        assertEquals(true, probe.contains("Duration: 00:00:03.0"))

        // logged in to the bike, as the phone's reconnect service does
        ecu.ecuBind(listOf(135790L)).observeForever {}
        // observeForever keeps both LiveData results observed with no lifecycle owner; the test
        // waits below until the connection reports a login.
        ecu.ecuLogin("135790", 7966).observeForever {}
        awaitMain(50) { ecu.loginConnectionState.isLogin }
        // Tapping slot 0 starts SmartMusicUpdateActivity for a result; the test builds that screen
        // by hand from the started intent.
        screen.binding.rvUserDefined.getChildAt(0).performClick()
        val launch = shadowOf(screen).nextStartedActivityForResult.intent
        val update = Robolectric.buildActivity(SmartMusicUpdateActivity::class.java, launch).setup().get()
        awaitMain(50) { update.binding.rvMusicCandidate.childCount == 1 }
        // Resets AntiShakeUtils' static lastClickTime to 0 by reflection, so the candidate tap is
        // not measured against the slot tap just before it.
        AntiShakeUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        update.binding.rvMusicCandidate.getChildAt(0).performClick()
        // The default check mark hides once the candidate is chosen.
        awaitMain(50) { !update.binding.ivDefaultCheck.isVisible }
        update.binding.ivBack.performClick()
        // Hands the update screen's result intent back to the list screen, which then shows the
        // clip's name in slot 0.
        shadowOf(screen).receiveResult(launch, Activity.RESULT_OK, shadowOf(update).resultIntent)
        awaitMain(50) { screen.binding.rvUserDefined.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString() == "铃声" }
    }
}
