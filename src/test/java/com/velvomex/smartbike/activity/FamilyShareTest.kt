/*
 * Tests family sharing of bike 901 against the in-process backend stub. The owner invites someone
 * by phone number and sets their permissions, then edits and removes a member, and finally the
 * invited user answers the invitation on Home. The stub starts once per class. Before each test
 * the user signs in with two bikes and selects BIKE_4G. Assertions read BackendStub.state
 * directly, so each step first waits with awaitMain until the stub reflects the request.
 */
package com.velvomex.smartbike.activity

import android.app.Activity
import android.widget.TextView
import com.fenvavex.protocol.PreferencesUtil
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.viewmodel.BIKE_4G
import com.velvomex.smartbike.viewmodel.answerDialog
import com.velvomex.smartbike.viewmodel.awaitMain
import com.velvomex.smartbike.viewmodel.closeScreens
import com.velvomex.smartbike.viewmodel.selectBike
import com.velvomex.smartbike.viewmodel.signInWithTwoBikes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import stub.backend.Share

/** Family sharing: the owner adds, edits and removes a member of bike 901; the invited user accepts or refuses. */
@RunWith(RobolectricTestRunner::class)
class FamilyShareTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() { BackendStub.start() }
    }

    /**
     * A getter, so every access reads BackendStub.state anew instead of keeping one object.
     */
    private val st get() = BackendStub.state

    @Before
    fun ownerWithBike() {
        signInWithTwoBikes()
        selectBike(BIKE_4G)
    }

    @After fun close() = closeScreens()

    @Test
    fun ownerAddsARegisteredPhoneWithItsPermissions() {
        val add = Robolectric.buildActivity(UserAddActivity::class.java).setup().get()
        // The nickname field takes a phone number here. The stub does not know this number, so the
        // screen stays open and only shows a toast.
        add.binding.etNickname.setText("13900000000")
        add.binding.tvNext.performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "该用户未注册" }

        add.binding.etNickname.setText("13800000002")
        add.binding.tvNext.performClick()
        var next: android.content.Intent? = null
        // Captures the intent that UserAddActivity starts once the number resolves. The permission
        // screen is then built from it, so it receives the same extras.
        awaitMain { shadowOf(add).nextStartedActivity?.also { next = it } != null }
        val perm = Robolectric.buildActivity(UserPermissionActivity::class.java, next).setup().get()
        // The phone is shown masked, keeping the first four and last three digits: 13800000002
        // becomes 1380****002.
        assertEquals("1380****002", perm.binding.tvPhone.text.toString())
        // Only the location switch is toggled, so the stored share has positioning on, trajectory
        // off and is not yet accepted.
        perm.binding.locationSwitch.performClick()
        perm.binding.tvAdd.performClick()
        awaitMain { perm.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(perm).resultCode)
        val share = st.shares.single { it.vehicleUserId == "901" && it.userId == 10002 }
        assertTrue(share.positioningState)
        assertFalse(share.viewTrajectoryState)
        assertFalse(share.accepted)
    }

    @Test
    fun ownerEditsAndRemovesAMemberFromTheList() {
        // Seeds one accepted share for user 10002 with both permissions off, so the manage list
        // shows exactly one row.
        st.shares += Share("901", 10002, false, false, "", true)
        val manage = Robolectric.buildActivity(UserManageActivity::class.java).setup()
        val list = manage.get().binding.recycleFamily
        awaitMain { list.childCount == 1 }
        assertEquals("阿乐", list.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
        list.getChildAt(0).performClick()
        // Clicking the row starts the edit screen. Its intent is used twice below, once to edit
        // the member and once to delete them.
        val edit = shadowOf(manage.get()).nextStartedActivity

        val perm = Robolectric.buildActivity(UserPermissionActivity::class.java, edit).setup().get()
        perm.binding.trajectorySwitch.performClick()
        perm.binding.tvAdd.performClick()
        awaitMain { perm.isFinishing }
        // Toggling the trajectory switch changes only that flag; positioning stays false.
        assertTrue(st.shares.single().viewTrajectoryState)
        assertFalse(st.shares.single().positioningState)

        val again = Robolectric.buildActivity(UserPermissionActivity::class.java, edit).setup().get()
        again.binding.tvDelete.performClick()
        awaitMain { again.isFinishing }
        assertTrue(st.shares.isEmpty())
        // Pausing and resuming makes the list reload, so the deleted member disappears from it.
        manage.pause().resume()
        awaitMain { list.childCount == 0 }
    }

    @Test
    fun invitedUserAcceptsAndGetsTheBikeOrRefuses() {
        // Maps refresh token r10002 to user 10002 and stores it, so Home signs in as the invited
        // user.
        st.refresh["r10002"] = 10002
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), PreferencesUtil.TOKEN, "r10002")
        // Two passes: the first accepts an invitation for 901, the second refuses one for 902.
        for (accept in listOf(true, false)) {
            st.shares += Share(if (accept) "901" else "902", 10002, true, true, "", false)
            // Clearing the token and the cached devices makes each new Home sign in and read
            // invitations afresh.
            App.instance().token = ""
            App.instance().userDevice = null
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
            awaitMain(20) { home.get().supportFragmentManager.findFragmentByTag("confirmDialog")?.view != null }
            val content = home.get().supportFragmentManager.findFragmentByTag("confirmDialog")!!.requireView()
            // The dialog text is invite_content filled in with the owner's phone number.
            assertEquals(home.get().getString(R.string.invite_content, "13800000001"), content.findViewById<TextView>(R.id.tv_content).text)
            answerDialog(home.get(), accept)
            // An acceptance is complete once BIKE_4G appears in the user's devices; a refusal is
            // complete once the 902 share is gone from the stub.
            if (accept) awaitMain(20) { App.instance().userDevice?.any { it.alarmCode == BIKE_4G } == true }
            else awaitMain(20) { st.shares.none { it.vehicleUserId == "902" } }
            home.pause().stop().destroy()
        }
        // After both passes, only the accepted 901 share remains.
        assertEquals(listOf(true), st.shares.map { it.accepted })
    }
}
