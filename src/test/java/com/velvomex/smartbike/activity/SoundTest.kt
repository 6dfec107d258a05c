/*
 * Checks that volume, mute and an uploaded clip on the sound screens reach a connected type-1
 * bike. A first SoundSettingActivity binds BluetoothService and connects to the simulated bike,
 * and the test waits until RequestViewModel's connect value is true. A second settings screen, the
 * sound list and the upload screen are then built against that live link. A clip written to
 * SoundListActivity.rootPath is picked and uploaded, and the test checks what the bike stores
 * under 0xA1.
 */
package com.velvomex.smartbike.activity

import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import com.fenvavex.bluetooth.BluetoothService
import com.google.gson.Gson
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.net.model.RequestViewModel
import com.velvomex.smartbike.util.AntiShakeUtils
import com.velvomex.smartbike.viewmodel.BIKE_PLAIN
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.signInWithTwoBikes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import stub.bike.BikeShadows
import stub.bike.Type1Bike
import java.io.File

/** Sound settings of a connected type-1 bike: volume, mute, and a clip uploaded into a voice scene (27A1-27A3). */
@RunWith(RobolectricTestRunner::class)
class SoundTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { BackendStub.start() }
    }

    private val app = RuntimeEnvironment.getApplication()
    @After fun close() = closeScreens()

    @Test
    fun volumeMuteAndAClipInAVoiceSceneReachTheType1Bike() {
        signInWithTwoBikes()
        // The user's bindings hold one entry, for BIKE_PLAIN, with vehicle user id 902.
        App.instance.userDevice = Gson().fromJson("[{\"alarmCode\":\"$BIKE_PLAIN\",\"vehicleUserId\":\"902\"}]", Array<BindBo>::class.java).toMutableList()
        val vm = RequestViewModel().apply { bikeInfo = BikeInfo().apply { type = 1; mac = BIKE_PLAIN } }
        val bike = Type1Bike(mac = "C8:47:8C:10:00:01")
        BikeShadows.install(app, bike)
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluetoothService::class.java), service.onBind(Intent()))
        // This first screen is used only to bind the service and start the connection; the screen
        // tested is built after the link is up.
        val host = Robolectric.buildActivity(SoundSettingActivity::class.java).setup().get()
        host.initBluetooth()
        awaitMain(20) { host.isBound }
        BluetoothService.connectByMac(bike.mac)
        awaitMain(20) { vm.connect.value == true }

        val setting = Robolectric.buildActivity(SoundSettingActivity::class.java).setup().get()
        // The slider first shows segment 6, loaded from the connected bike.
        awaitMain(20) { setting.binding.mySlider.currentSegment == 6 }
        val slider = setting.binding.mySlider
        // A touch at the slider's right edge is expected to set the bike's volume to 90.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.width - 1f, slider.height / 2f, 0))
        awaitMain(20) { bike.volume == 90 }
        setting.binding.muteSwitch.performClick()
        // Muting clears bits 64 through 67 of the bike's c6 flags.
        awaitMain(20) { (64..67).none { bike.c6[it] } }

        // External storage is marked mounted and the root folder created before the clip file is
        // written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        SoundListActivity.rootPath.mkdirs()
        // a clip in the format the screen lists for this bike's maker (a converted import)
        val ext = SoundListActivity.userRingtonePattern.pattern.substringAfter("\\.").substringBefore("$")
        // 3000 bytes counting 0 to 255 and wrapping.
        File(SoundListActivity.rootPath, "叮咚.$ext").writeBytes(ByteArray(3000) { it.toByte() })
        val list = Robolectric.buildActivity(SoundListActivity::class.java).setup().get()
        // Five entries are expected in the user-defined list.
        awaitMain(20) { list.binding.rvUserDefined.adapter!!.itemCount == 5 }
        list.binding.rvUserDefined.getChildAt(0).performClick()
        val upload = Robolectric.buildActivity(VoiceUploadActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        awaitMain(20) { upload.binding.rvMusicCandidate.childCount == 1 }
        // The static lastClickTime in AntiShakeUtils is set to 0 by reflection just before the
        // candidate is clicked.
        AntiShakeUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        upload.binding.rvMusicCandidate.getChildAt(0).performClick()
        awaitMain(20) { ShadowToast.getTextOfLatestToast() == "上传成功" }
        // The bike's voice entry 0xA1 carries the clip's file name without its extension.
        assertEquals("叮咚", bike.voices[0xA1]!!.name)
    }
}
