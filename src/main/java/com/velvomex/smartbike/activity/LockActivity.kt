/*
 * Lets the rider turn proximity unlock on or off and choose a sensing distance on a nine-segment
 * slider, for two kinds of bike told apart by currentBikeInfo.type. For type 0 it drives
 * connectionViewModel's setHidStatus, setProximityStatus and setProximityDistance calls and
 * mirrors the hidStatus, proximityStatus and proximityDistance streams back into the switches and
 * slider. For type 1 it sends hex command pairs through mViewModel.sendComment, reads state from
 * the cached C6 in GlobalVariableManager and a registered listener, and runs HID bonding through
 * BluetoothHidManager. EventBus ConnectEvents switch between the connected and not-connected
 * layouts, and onDestroy releases both the EventBus registration and the C6 listener.
 */
package com.velvomex.smartbike.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import com.pelvivo.entry.BikeStatusModel
import com.google.gson.Gson
import com.ixvera.blesdk.common.Response
import com.ixvera.blesdk.common.value.OpCode
import com.ixvera.blesdk.common.value.OpHID
import com.ixvera.blesdk.common.value.SwitchState
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityAutoUnlockBinding
import com.velvomex.smartbike.util.ConnectEvent
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.LockViewModel
import com.velvomex.smartbike.widget.BottomDialog
import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.OnBondStateChangeListener
import com.fenvavex.bluetooth.OnHidServiceConnectionListener
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.C8
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.GlobalVariableManager.OnGlobalVariableChangeListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.roundToInt

class LockActivity : BaseActivity<LockViewModel, ActivityAutoUnlockBinding>() {

    var isChange = false
    /**
     * When true on a type-1 bike, the next successful ConnectEvent clears it and hides the loading
     * indicator one second later.
     */
    var isDisconnect = false
    /**
     * Kept so onDestroy can unregister the same instance; it is only assigned for type-1 bikes and
     * stays null otherwise.
     */
    private var statusListener: OnGlobalVariableChangeListener? = null

    override fun getViewBinding(): ActivityAutoUnlockBinding {
        return ActivityAutoUnlockBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDeviceStateUpdate(isConnect: Boolean) {
        super.onDeviceStateUpdate(isConnect)
        // Each state update checks the adapter and, if Bluetooth is off, launches the system
        // request to enable it, so the prompt can reappear on every ConnectEvent.
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        if (!bluetoothAdapter.isEnabled) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivity(intent)
        }
        // Exactly one of the two layouts is visible: the connected controls or the tappable
        // not-connected panel.
        binding.llConnect.visibility = if (isConnect) View.VISIBLE else View.GONE
        binding.rlNoConnect.visibility = if (isConnect) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // For type-0 bikes statusListener was never assigned, so null is passed here.
        GlobalVariableManager.unregisterListener(statusListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatus(bikeStatusModel: BikeStatusModel) {
        // The observers ignore their values and only subscribe to the three streams; each
        // BikeStatusModel delivered while logged in adds another set tied to this activity's
        // lifecycle.
        if (isDeviceLogin()){
            connectionViewModel?.hidStatus?.observe(this){}
            connectionViewModel?.proximityStatus?.observe(this){}
            connectionViewModel?.proximityDistance?.observe(this){}
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The starting layout comes from the "isConnect" extra, and a missing extra shows the
        // not-connected panel.
        onDeviceStateUpdate(intent.getBooleanExtra("isConnect", false))
        binding.mySlider.setOnSegmentChangeListener {
            // Slider segments 0..8 map to distances 1..9.
            val distance = binding.mySlider.currentSegment + 1
            if (mViewModel.currentBikeInfo != null) {
                if (mViewModel.currentBikeInfo!!.type == 0) {
                    isChange = false
                    // Type-0 bikes take a distance in the range 3..30: segment 8 (distance 9)
                    // sends 30, others send round(30 * distance / 9), e.g. distance 1 gives 3,
                    // distance 4 gives 13 and distance 5 gives 17. The response observer does
                    // nothing further either way.
                    connectionViewModel!!.setProximityDistance(if (distance == 9) 30 else
                        (30 * distance / 9.0).roundToInt()
                    ).observe(this) { response ->
                        if (!response.isCommonOK()) {
                            return@observe
                        }
                    }
                } else {
                    isChange = false
                    // Type-1 bikes take command "0B" with a two-character value, e.g. segment 3
                    // gives distance 4 and "04"; distance never exceeds 9, so the leading zero
                    // always yields two digits.
                    mViewModel.sendComment("0B", "0${distance}")
                }
            }
        }
        binding.rlNoConnect.setOnClickListener {
            // Toast tells the user Bluetooth is not connected and to move closer to the bike.
            showToast("未连接蓝牙，请靠近爱车后再试")
        }
        // Every branch does the same thing: the distance row is shown only while the unlock switch
        // is checked, including when the switch is set from code.
        binding.unlockSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mViewModel.currentBikeInfo != null && mViewModel.currentBikeInfo!!.type == 0) {
                if (connectionViewModel?.isConnected != true) {
                    binding.llDistance.visibility = if (isChecked) View.VISIBLE else View.GONE
                } else {
                    binding.llDistance.visibility = if (isChecked) View.VISIBLE else View.GONE
                }
            } else {
                binding.llDistance.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        if (mViewModel.currentBikeInfo != null) {
            // A type-0 bike whose ecuFuncs report no HID support gets both switches unchecked and
            // disabled, and the early return leaves the unlock switch with no click handler. A
            // null ecuFuncs does not compare equal to false, so such a bike stays enabled.
            if (mViewModel.currentBikeInfo!!.type == 0 && mViewModel.currentBikeInfo?.ecuFuncs?.supportHID == false) {
                binding.unlockSwitch.isChecked = false
                binding.unlockSwitch.isEnabled = false
                binding.hidSwitch.isChecked = false
                binding.hidSwitch.isEnabled = false
                return
            }
            binding.hidSwitch.isEnabled = true
            binding.unlockSwitch.isEnabled = true
            // A click listener reacts only to user taps, so the toggle() calls and isChecked
            // writes made elsewhere do not resend commands; CompoundButton flips its state before
            // this listener runs, so isChecked is the new state.
            binding.unlockSwitch.setOnClickListener {
                if (mViewModel.currentBikeInfo != null) {
                    val isChecked = binding.unlockSwitch.isChecked
                    if (mViewModel.currentBikeInfo!!.type == 0) {
                        // The switch is disabled and loading shown until a response path
                        // re-enables it or the activity finishes.
                        binding.unlockSwitch.isEnabled = false
                        mViewModel.apiLoading.postValue(true)
                        val hid: OpHID = if (isChecked) {
                            OpHID.Open
                        } else {
                            OpHID.Close
                        }
                        // Enabling goes HID open first and proximity open second; disabling goes
                        // proximity close first and HID close second.
                        if (isChecked) {
                            connectionViewModel!!.setHidStatus(hid).observe(this) { response ->
                                if (!response.isCommonOK()) {
                                    // A Cancelled response to opening HID shows a toast saying the
                                    // HID state was wrong and has been repaired, and asks the user
                                    // to turn it on again; proximity is then closed.
                                    if (hid == OpHID.Open && response?.status == Response.Status.Cancelled) {
                                        showToast("HID状态错误，已修复，请重新打开")
                                        mViewModel.apiLoading.postValue(true)
                                        connectionViewModel?.setProximityStatus(OpCode.CLOSE)
                                            ?.observe(
                                                this
                                            ) { response2 ->
                                                Handler().postDelayed({
                                                    mViewModel.apiLoading.postValue(false)
                                                    binding.unlockSwitch.toggle()
                                                }, 1000L)
                                                // finish() runs as soon as the close response
                                                // arrives, while the posted revert of the switch and
                                                // loading flag runs a second later.
                                                finish()
                                            }
                                    } else {
                                        // Toast reports that the HID pairing operation failed.
                                        showToast("HID配对操作失败")
                                        connectionViewModel?.setProximityStatus(OpCode.CLOSE)
                                            ?.observe(
                                                this
                                            ) { response2 ->
                                                Handler().postDelayed({
                                                    mViewModel.apiLoading.postValue(false)
                                                    binding.unlockSwitch.toggle()
                                                }, 1000L)
                                                finish()
                                            }
                                    }
                                    // This revert of hidSwitch runs right away, before either
                                    // proximity-close response arrives.
                                    binding.hidSwitch.toggle()
                                } else {
                                    // Inside this branch isChecked is true, so the request is
                                    // always OPEN.
                                    connectionViewModel?.setProximityStatus(if (isChecked) OpCode.OPEN else OpCode.CLOSE)
                                        ?.observe(this) { response1 ->
                                            if (response1.isCommonOK()) {
                                                mViewModel.apiLoading.postValue(false)
                                                showToast("设置成功")
                                            } else {
                                                // If proximity fails to open, HID is rolled back to
                                                // Close; the failure toast appears one second after
                                                // that response and loading clears one second later,
                                                // i.e. two seconds in, while finish() runs
                                                // immediately.
                                                connectionViewModel!!.setHidStatus(OpHID.Close)
                                                    .observe(
                                                        this
                                                    ) { _ ->
                                                        Handler().postDelayed({
                                                            Handler().postDelayed({
                                                                mViewModel.apiLoading.postValue(
                                                                    false
                                                                )
                                                            }, 1000L)
                                                            showToast("设置失败")
                                                        }, 1000L)
                                                        finish()
                                                    }
                                                // The unlock switch is reverted as soon as the
                                                // rollback is requested, without waiting for its
                                                // response.
                                                binding.unlockSwitch.toggle()
                                            }
                                            // The switch is re-enabled after the proximity
                                            // response, whichever way it went.
                                            binding.unlockSwitch.isEnabled = true
                                        }
                                }
                                // Runs on every HID response, successful or not, once the branches
                                // above have started their requests.
                                binding.hidSwitch.isEnabled = true
                                if (hid == OpHID.Close) {
                                    connectionViewModel!!.remove()
                                }
                            }
                        } else {
                            // Turning off closes proximity first, and HID is closed only if that
                            // succeeds; a successful pair finishes the screen.
                            connectionViewModel?.setProximityStatus(OpCode.CLOSE)
                                ?.observe(this) { response1 ->
                                    if (response1.isCommonOK()) {
                                        connectionViewModel!!.setHidStatus(hid)
                                            .observe(this) { response2 ->
                                                if (response2.isCommonOK()) {
                                                    mViewModel.apiLoading.postValue(false)
                                                    showToast("设置成功")
                                                    finish()
                                                } else {
                                                    mViewModel.apiLoading.postValue(false)
                                                    showToast("设置失败")
                                                    binding.unlockSwitch.isEnabled = true
                                                }
                                            }
                                    } else {
                                        mViewModel.apiLoading.postValue(false)
                                        showToast("设置失败")
                                        // A failed proximity close reverts the switch, because HID
                                        // was never touched.
                                        binding.unlockSwitch.toggle()
                                        binding.unlockSwitch.isEnabled = true
                                    }
                                }
                        }
                    } else {
                        // Type-1 bikes take command "0A" with "01" for on and "00" for off; the
                        // pairing or unpairing work starts 500 ms later.
                        mViewModel.sendComment("0A", if (isChecked) "01" else "00")
                        Handler().postDelayed({
                            if (isChecked) {
                                val mac =mViewModel.currentBikeInfo!!.mac
                                // The stored MAC is reformatted into the address form used by the
                                // HID manager calls below.
                                val bleMac = StringUtils.formatHexToMacAddress(mac)
                                // A new BluetoothHidManager is created on every click.
                                val manager = BluetoothHidManager(this@LockActivity)
                                manager.setOnBondStateChangeListener(object:OnBondStateChangeListener{
                                    override fun onBonding(device: BluetoothDevice?) {

                                    }

                                    override fun onBonded(device: BluetoothDevice?) {
                                        // Loading is cleared and the success toast shown through a
                                        // posted block rather than directly inside the bond
                                        // callback.
                                        Handler().post {
                                            mViewModel.apiLoading.postValue(false)
                                            showToast("HID配对成功")
                                        }
                                    }

                                    override fun onBondingFailedOrCancelled(
                                        device: BluetoothDevice,
                                        code: Int?
                                    ) {
                                        // A failed or cancelled bond sends the off command,
                                        // reverts the switch, and after one second unbinds the
                                        // service and finishes.
                                        mViewModel.sendComment("0A", "00")
                                        binding.unlockSwitch.toggle()
                                        Handler().postDelayed({
                                            unbindService()
                                            finish()
                                        }, 1000L)
                                    }
                                })
                                // Binding to the HID service starts before the dialog, so the
                                // service has until the user confirms to connect.
                                manager.connectHidDeviceService()
                                runOnUiThread {
                                    showDialog(
                                        getString(R.string.bluetooth_tip),
                                        getString(R.string.confirm),
                                        getString(R.string.cancel),
                                        object :
                                            BottomDialog.ConfirmationDialogListener {
                                            override fun onConfirm() {
                                                // Connecting needs API 28 or later, where the
                                                // platform HID device profile exists, and a bound
                                                // service; otherwise confirming acts like
                                                // cancelling.
                                                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && manager.isConnectService()) {
                                                    Handler().post {
                                                        mViewModel.apiLoading.postValue(true)
                                                    }
                                                    manager.connectHidDevice(bleMac)
                                                } else {
                                                    mViewModel.sendComment("0A", "00")
                                                    binding.unlockSwitch.toggle()
                                                }
                                            }

                                            // Cancelling sends the off command and reverts the
                                            // switch without touching Bluetooth.
                                            override fun onCancel() {
                                                mViewModel.sendComment("0A", "00")
                                                binding.unlockSwitch.toggle()
                                            }
                                        })
                                }
                            } else {
                                // Unpairing is attempted only on API 28 or later; below that only
                                // the "00" command is sent.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    val mac = mViewModel.currentBikeInfo!!.mac
                                    val bleMac = StringUtils.formatHexToMacAddress(mac)
                                    val manager = BluetoothHidManager(this@LockActivity)
                                    manager.connectHidDeviceService()
                                    manager.setOnHidServiceConnectionListener(object:OnHidServiceConnectionListener{
                                        // The device is disconnected and the screen closed only
                                        // when the callback reports the HID service is available;
                                        // otherwise nothing further happens.
                                        override fun onServiceConnected(isOnHidService: Boolean) {
                                            if (isOnHidService) {
                                                unbindService()
                                                manager.disconnectHidDevice(bleMac)
                                                finish()
                                            }
                                        }
                                    })
                                }
                            }
                        }, 500)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ConnectEvent) {
        onDeviceStateUpdate(event.success)
        if (event.success) {
            // After a reconnect, a type-1 bike flagged as disconnected has its loading indicator
            // cleared one second later.
            if (mViewModel.currentBikeInfo != null && mViewModel.currentBikeInfo!!.type == 1 && isDisconnect) {
                Handler().postDelayed({
                    isDisconnect = false
                    mViewModel.apiLoading.postValue(false)
                }, 1000L)
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        if (mViewModel.currentBikeInfo != null && mViewModel.currentBikeInfo!!.type == 1) {
            // The last cached C6 seeds the switch and slider before any live update arrives; if
            // none is cached the controls keep their defaults.
            val vehicleStatus = GlobalVariableManager.getC6()
            if (vehicleStatus != null) {
                Log.d("LOCK", Gson().toJson(vehicleStatus).toString())
                if (vehicleStatus.isInductionUnlock) {
                    binding.unlockSwitch.isChecked = true
                    // inductionDuration maps back to a segment: 9 gives 8, anything below 1 gives
                    // 0, and other values give duration - 1, e.g. 5 gives segment 4.
                    if (vehicleStatus.inductionDuration == 9) {
                        binding.mySlider.currentSegment = 8
                    } else if (vehicleStatus.inductionDuration < 1) {
                        binding.mySlider.currentSegment = 0
                    } else {
                        binding.mySlider.currentSegment = vehicleStatus.inductionDuration - 1
                    }
                } else {
                    binding.unlockSwitch.isChecked = false
                }
            }
            // Each C6 update repeats the same mapping; a null C6 or induction unlock being off
            // unchecks the switch.
            statusListener = object : OnGlobalVariableChangeListener {
                override fun onC6(vehicleStatus: C6?) {
                    // 强制在主线程更新 UI
                    runOnUiThread {
                        Log.d("LOCK", Gson().toJson(vehicleStatus).toString())
                        if (vehicleStatus != null && vehicleStatus.isInductionUnlock) {
                            binding.unlockSwitch.isChecked = true
                            if (vehicleStatus.inductionDuration == 9) {
                                binding.mySlider.currentSegment = 8
                            } else if (vehicleStatus.inductionDuration < 1) {
                                binding.mySlider.currentSegment = 0
                            } else {
                                binding.mySlider.currentSegment = vehicleStatus.inductionDuration - 1
                            }
                        } else {
                            binding.unlockSwitch.isChecked = false
                        }
                    }
                }

                // Only C6 carries unlock state here, so the other callbacks are left empty.
                override fun onC7(vehicleSettings: C7) {
                }

                override fun onC8(batteryStatus: C8) {
                }

                override fun onPass(data: ByteArray) {
                }

                override fun onRead(data: ByteArray) {
                }

                override fun onExtra(data: ByteArray) {
                }
            }
            // Registration lasts until onDestroy removes this same instance.
            GlobalVariableManager.registerListener(statusListener)
        } else if (mViewModel.currentBikeInfo != null && mViewModel.currentBikeInfo!!.type == 0) {
            // Responses whose status is not OK are ignored; the HID switch is checked for any
            // state other than Close.
            connectionViewModel?.hidStatus?.observe(this) { response ->
                if (!response.isStatusOK()) {
                    return@observe
                }
                binding.hidSwitch.isChecked = response.data != OpHID.Close
                binding.hidSwitch.isEnabled = true
            }
            connectionViewModel?.proximityStatus?.observe(this) { response ->
                if (!response.isStatusOK()) {
                    return@observe
                }
                // The unlock switch is checked only when the state is exactly ON.
                binding.unlockSwitch.isChecked = (response?.data) == SwitchState.ON
                binding.unlockSwitch.isEnabled = true
            }
            connectionViewModel?.proximityDistance?.observe(this) { response ->
                if (!response.isStatusOK()) {
                    return@observe
                }
                // Reverses the distance mapping: 30 gives segment 8, values where 9 * d / 30 < 1
                // (d below about 3.34) give 0, others give round(9 * d / 30) - 1, e.g. 13 gives
                // 3.9, rounds to 4, and becomes segment 3, which maps forward to 13 again.
                if (response?.data != null && response.data == 30) {
                    binding.mySlider.currentSegment = 8
                } else if ((9 * (response?.data?.toFloat()!!) / 30 < 1)) {
                    binding.mySlider.currentSegment = 0
                } else {
                    binding.mySlider.currentSegment =
                        ((9 * (response?.data?.toFloat()!!) / 30).roundToInt() - 1)
                }
            }
        }
    }
}
