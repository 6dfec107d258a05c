/*
 * Runs the bike-binding screen. It gets location and Bluetooth permissions, asks for Bluetooth to
 * be switched on, and hosts a bottom-navigation graph. A bind attempt opens a BindDeviceDialog and
 * connects through connectDevice. A successful ConnectEvent from EventBus then starts the view
 * model's bind call one second later. The view model's bindSuccess result either closes the screen
 * after a delay or undoes the link and resets the selection. permissionRequestCount is shared by
 * onResume, onDialogDismissed and both permission callbacks: the flow starts only while it is
 * zero, and the fine-location exemptions apply only while it is one.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresPermission
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityBindDeviceBinding
import com.velvomex.smartbike.util.ConnectEvent
import com.velvomex.smartbike.util.HideShowFragmentNavigator
import com.velvomex.smartbike.util.LockEvent
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.util.UnbindEvent
import com.velvomex.smartbike.viewmodel.ScanViewModel
import com.velvomex.smartbike.widget.BindDeviceDialog
import com.velvomex.smartbike.widget.BindFailSnackbar
import com.velvomex.smartbike.widget.BindVideoDialog
import com.fenvavex.bluetooth.BLEDevice
import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.bluetooth.OnHidServiceConnectionListener
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.PreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * The class implements BindVideoDialog.OnDismissListener, so closing the video dialog can start
 * the permission flow through onDialogDismissed.
 */
@SuppressLint("MissingPermission")
class BindDeviceActivity : BaseActivity<ScanViewModel, ActivityBindDeviceBinding>(),
    BindVideoDialog.OnDismissListener {
    /**
     * Any result other than RESULT_OK closes the screen, including the user backing out of the
     * system prompt, because binding cannot go on without the adapter.
     */
    private val requestEnableBtLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * Each bindVideo emission replaces this reference with a new dialog.
     */
    private var videoDialog: BindVideoDialog? = null

    /**
     * From Android 12 (S), scanning and connecting are runtime permissions of their own; older
     * versions need only location for a BLE scan. The array is passed as varargs to
     * checkPermissionCallback in initPermission.
     */
    private val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        )
    } else {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    override fun getViewBinding(): ActivityBindDeviceBinding {
        return ActivityBindDeviceBinding.inflate(layoutInflater)
    }

    /**
     * Each bindDevice call replaces this dialog. It is dismissed on success, on failure and in
     * onDestroy.
     */
    var dialog: BindDeviceDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each visit starts with no bike info selected, and the app-wide binding flag stays set
        // until onDestroy clears it.
        mViewModel.bikeInfo = null
        App.instance.setIsBinding(true)
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val navView = binding.navView
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        val navController = navHostFragment.navController
        // The navigator is added before the graph is inflated and assigned, so destinations that
        // name it can resolve when the graph is set.
        navController.navigatorProvider.addNavigator(HideShowFragmentNavigator(this, navHostFragment.childFragmentManager, navHostFragment.id))
        val graph = navController.navInflater.inflate(R.navigation.mobile_navigation)
        navController.graph = graph
        navView.setupWithNavController(navController)
    }

    fun showBluetoothDialog() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        requestEnableBtLauncher.launch(enableBtIntent)
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_SCAN])
    override fun initEvent() {
        super.initEvent()
        mViewModel.bindVideo.observe(this) {
            // Setting dismissListener after show still takes effect, because the callback fires
            // only when the user closes the dialog.
            videoDialog = BindVideoDialog.newInstance(it!!)
            videoDialog?.show(supportFragmentManager, "OtaProgressDialog")
            videoDialog?.dismissListener = this
        }
        registerReceiver(mStatusReceive, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        mViewModel.bindSuccess.observe(this) {
            // lock is set on every emission, before the success or failure branch runs.
            mViewModel.lock = true
            if (it) {
                if (mViewModel.currentBikeInfo != null) {
                    // The delayed close runs only when bindBo is non-null; a success without it
                    // leaves the screen open.
                    mViewModel.currentBikeInfo?.bindBo?.let {
                        // The one-second wait runs on the main thread. After it, SHOW_PICK_COMBO
                        // is stored and the dialog is closed. For a type 1 bike with
                        // isInductionUnlock set, LockEvent(true) is posted before the screen
                        // finishes.
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(1000)
                            PreferencesUtil.putBoolean(this@BindDeviceActivity, PreferencesUtil.SHOW_PICK_COMBO, true)
                            dialog?.dismiss()
                            if (mViewModel.currentBikeInfo?.type == 1 && GlobalVariableManager.getC6().isInductionUnlock) {
                                EventBus.getDefault().post(LockEvent(true))
                            }
                            finish()
                        }
                    }
                }
            } else {
                if (mViewModel.currentBikeInfo != null) {
                    // The catch swallows any teardown exception, so the resets below it still run
                    // once currentBikeInfo is non-null.
                    try {
                        // The HID disconnect runs only with BLUETOOTH_CONNECT granted and on API 28 or later.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH_CONNECT)== PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                val mac = mViewModel.currentBikeInfo!!.mac
                                // The stored mac goes through formatHexToMacAddress before it is
                                // used as the HID device address.
                                val formattedAddress = StringUtils.formatHexToMacAddress(mac)
                                val mHidManager = BluetoothHidManager(this)
                                mHidManager.connectHidDeviceService()
                                // The listener is attached after connectHidDeviceService. The
                                // disconnect is issued only when the callback reports isConnected
                                // as true.
                                mHidManager.setOnHidServiceConnectionListener(object:OnHidServiceConnectionListener{
                                    override fun onServiceConnected(isConnected: Boolean) {
                                        if (isConnected){
                                            mHidManager.disconnectHidDevice(formattedAddress)
                                        }
                                    }
                                })
                            }
                        }
                        // A type 1 bike is sent the command pair "16","01" and its service is
                        // unbound. Any other type has the app-wide connection view model removed
                        // instead.
                        if (mViewModel.currentBikeInfo?.type == 1) {
                            mViewModel.sendComment("16","01")
                            unbindService()
                        }else{
                            App.instance.bleServiceInstance.globalConnectionViewModel?.remove()
                        }
                        mViewModel.bikeInfo=null
                        EventBus.getDefault().post(UnbindEvent(true))
                    } catch (e: Exception) {
                    }
                    // postValue is used, so observers of bindDevice and scanMac see the cleared
                    // values on a later main-thread pass.
                    mViewModel.bindDevice.postValue(null)
                    BindFailSnackbar.create(this).show()
                    mViewModel.scanMac.postValue("")
                    dialog?.dismiss()
                }
            }
        }
    }

    /**
     * Runs the permission check again. That check adds one to permissionRequestCount and goes to
     * initBluetooth when every permission is granted and the adapter is on.
     */
    override fun bluetoothOpen() {
        super.bluetoothOpen()
        initPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_SCAN])
    @Throws(JSONException::class)
    fun onMessageEvent(event: ConnectEvent) {
        // Events are delivered on the main thread. The bind itself runs in a background coroutine.
        if (event.success) {
            // Binding starts one second after the connect event. If currentBikeInfo is null by then,
            // no bind call is made. Type 1 uses the single-argument call, and all other types pass true.
            GlobalScope.launch {
                delay(1000)
                val bikeInfo = mViewModel.currentBikeInfo ?: return@launch
                if (bikeInfo.type == 1) {
                    mViewModel.bindDevice(bikeInfo)
                }else{
                    mViewModel.bindDevice(bikeInfo, true)
                }
            }
        } else {
            // On a failed connection, a bt_binding_view event is logged with the bike's mac as
            // binded_vehicle_id.
            mViewModel.uploadJEvent(
                "bt_binding_view",
                JSONObject().put("is_success", false).put("reason", "蓝牙连接失败")
                    .put("binded_vehicle_id",mViewModel.currentBikeInfo?.mac)
            )
            dialog?.dismiss()
            // bindDevice.value is read before it is cleared below. So a failure while Bluetooth is
            // off, or with no device selected, shows no snackbar.
            if (isBluetoothEnabled(this)&&mViewModel.bindDevice.value!=null){
                BindFailSnackbar.create(this@BindDeviceActivity).show()
            }
            mViewModel.scanMac.postValue("")
            mViewModel.bindDevice.postValue(null)
        }
    }

    /**
     * Zero means the permission flow has not started yet. One marks the first request, where a
     * denied fine location is let through.
     */
    private var permissionRequestCount = 0
    fun initPermission() {
        permissionRequestCount++
        checkPermissionCallback(this, object : OnPermissionListener {

            override fun onGranted(permissions: Array<out String>, isAllGranted: Boolean) {
                // A partial grant, where isAllGranted is false, does nothing in this callback.
                if (isAllGranted) {
                    dismissPermissions()
                    val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                    val bluetoothAdapter = bluetoothManager.adapter
                    if (bluetoothAdapter.isEnabled) {
                        initBluetooth()
                    } else {
                        showBluetoothDialog()
                    }
                }
            }

            override fun onDenied(permissions: Array<out String>): Int {
                dismissPermissions()
                // Example: on the first request with only ACCESS_FINE_LOCATION denied, the count
                // is 1, so initPermission runs again (the count becomes 2) and this returns 1. The
                // same denial a second time returns 0.
                if (permissions.size == 1&&permissions[0]== Manifest.permission.ACCESS_FINE_LOCATION&&permissionRequestCount==1) {
                    initPermission()
                    return 1
                }
                return 0
            }
        }, "蓝牙与地理位置权限使用说明", "为了让“${getString(R.string.app_name)}”能为您提供完整的蓝牙体验，我们需要以下权限：\n" +
                "位置信息： Android 系统要求在扫描蓝牙设备时获取位置权限，以便发现附近的设备。您的精确位置不会被收集或共享。\n" +
                "蓝牙扫描和连接： 允许“${getString(R.string.app_name)}”发现并连接您需要的蓝牙设备。", "权限未获取会影响到App正常使用，请前往设置！",
            *permissions
        )
    }

    /**
     * Undoes onCreate: it closes a dialog that is still shown, leaves EventBus, stops discovery
     * and clears the binding flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null && dialog!!.isAdded && dialog!!.isVisible) {
            dialog?.dismiss()
        }
        EventBus.getDefault().unregister(this)
        BluetoothService.stopDiscoveryDevice()
        App.instance.setIsBinding(false)
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_SCAN])
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dismissPermissions()
        // An empty result means the request was interrupted, so nothing is decided.
        if (grantResults.size == 0) {
            return
        }
        val permissionList = mutableListOf<String>()
        grantResults.forEachIndexed { index, result ->
            val permission = permissions[index]
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    if (!permissionList.contains(permission)) {
                        permissionList.add(permission)
                    }
                } else {
                    // A permanently denied fine location is tolerated on the first request only
                    if (permission != Manifest.permission.ACCESS_FINE_LOCATION || permissionRequestCount != 1) {
                        goSettingsDialog()
                        return
                    }
                }
            }
        }
        dismissPermissions()
        // Example: on request 1, fine location is denied for good and the Bluetooth permissions
        // are granted, so the list stays empty and Bluetooth is checked. If coarse location is
        // denied with a rationale, the list is non-empty and the request is made again.
        if (permissionList.isEmpty() || (permissionList.size == 1&&permissionList[0]== Manifest.permission.ACCESS_FINE_LOCATION)){
            dismissPermissions()
            val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter
            if (bluetoothAdapter.isEnabled) {
                initBluetooth()
            } else {
                showBluetoothDialog()
            }
        }else{
            dismissPermissions()
            initPermission()
        }

    }

    /**
     * The positive button opens this package's app-details settings page. The negative button
     * shows a toast and closes the screen.
     */
    fun goSettingsDialog() {
        AlertDialog.Builder(this).setTitle("权限被永久拒绝")
            .setMessage("权限已被永久拒绝，您将无法正常使用${getString(R.string.app_name)}。请前往应用设置手动开启权限。")
            .setPositiveButton("前往设置") { _, _ ->
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
            .setNegativeButton("取消") { _, _ ->
                Toast.makeText(this, "您拒绝了权限，且未前往设置开启，功能将不可用。", Toast.LENGTH_LONG).show()
                this@BindDeviceActivity.finish()
            }
            .show()
    }

    override fun onResume() {
        super.onResume()
        // The first resume starts the flow. Later resumes leave it to the callbacks.
        if (permissionRequestCount == 0) {
            initPermission()
        }
    }

    /**
     * Closes a dialog that is still visible and opens a new one titled with the device name. It
     * connects and then stops discovery, so the scan no longer runs during the bind.
     */
    fun bindDevice(bleDevice: BLEDevice) {
        if (dialog != null && dialog!!.isVisible) {
            dialog!!.dismiss()
        }
        dialog = BindDeviceDialog(bleDevice.bluetoothDevice.name)
        dialog!!.setListener(object: BindDeviceDialog.BindDeviceDialogListener {
            override fun onTimeout() {
                // On timeout this logs bt_binding_view with the device address and clears
                // bindDevice. scanMac is left as it is.
                mViewModel.uploadJEvent(
                    "bt_binding_view",
                    JSONObject().put("is_success", false).put("reason", "超时")
                        .put("binded_vehicle_id",bleDevice.bluetoothDevice.address)
                )
                BindFailSnackbar.create(this@BindDeviceActivity).show()
                mViewModel.bindDevice.postValue(null)
            }
        })
        dialog!!.showAllowingStateLoss(supportFragmentManager,"confirmDialog")
        connectDevice(bleDevice)
        BluetoothService.stopDiscoveryDevice()
    }
    /**
     * This opens a nameless dialog without connecting. updateBluetooth supplies the name and
     * connects when the device turns up: onDeviceFound matches it against this screen's
     * macAddress (the QR tab's view model is another instance).
     */
    fun bindDevice(mac: String) {
        mViewModel.updateMacAddress(mac)
        if (dialog != null && dialog!!.isVisible) {
            dialog!!.dismiss()
        }
        dialog = BindDeviceDialog()
        dialog!!.setListener(object: BindDeviceDialog.BindDeviceDialogListener {
            // Unlike the BLEDevice overload, a timeout here logs bind_scan_click, then clears the
            // stored mac address and scanMac.
            override fun onTimeout() {
                mViewModel.uploadJEvent(
                    "bind_scan_click",
                    JSONObject().put("is_success", false).put("reason", "超时")
                        .put("binded_vehicle_id",mac)
                )
                BindFailSnackbar.create(this@BindDeviceActivity).show()
                mViewModel.updateMacAddress("")
                mViewModel.scanMac.postValue("")
            }
        })
        dialog!!.showAllowingStateLoss(supportFragmentManager,"confirmDialog")
    }

    fun updateBluetooth(bleDevice: BLEDevice) {
        // A device found while no bind dialog is visible is ignored. Otherwise it names the
        // dialog, connects and stops discovery.
        if (dialog != null && dialog!!.isVisible) {
            dialog!!.setName(bleDevice.bluetoothDevice.name)
            connectDevice(bleDevice)
            BluetoothService.stopDiscoveryDevice()
        }
    }

    override fun onDialogDismissed() {
        // Closing the video dialog starts the permission flow only if no request has been made
        // yet.
        if (permissionRequestCount == 0) {
            initPermission()
        }
    }

}
