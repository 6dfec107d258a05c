/*
 * Base activity that every screen extends: it inflates the view binding, creates the view model
 * from the subclass's generic type argument, and connects each screen to the bike's Bluetooth
 * stack. There are two connection paths. Devices whose type is not 0 go through a bound
 * BluetoothService, which calls this class back through BluetoothCallback. Devices of type 0 go
 * through a shared SingleConnectionViewModel, whose LiveData is observed in onCreate. Both paths
 * report state to the rest of the app by posting ConnectEvent, ServiceEvent, OtaEvent and
 * ScanMacEvent on EventBus, and many calls cast mViewModel to RequestViewModel, so every
 * subclass's VM must be one. The class also registers permission and result launchers under keys
 * made from a counter, sends pageview and page_close analytics from onResume and onPause, and
 * supplies dialog, toast, keyboard and system-bar helpers.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewbinding.ViewBinding

import com.pelvivo.enummanager.NomalCommand
import com.pelvivo.manager.CommandDistributionServices
import com.google.android.material.snackbar.Snackbar
import com.ixvera.blesdk.common.value.SwitchState
import com.ixvera.blesdk.model.SingleConnectionViewModel
import com.ixvera.blesdk.scan.BleScannerViewModel
import com.ixvera.blesdk.scan.ScannedDevice
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.bluetooth.BikeRssiInfo
import com.velvomex.smartbike.net.model.RequestViewModel
import com.velvomex.smartbike.util.ActivityCollector
import com.velvomex.smartbike.util.ConnectEvent
import com.velvomex.smartbike.util.DarkModeUtils
import com.velvomex.smartbike.util.OtaEvent
import com.velvomex.smartbike.util.ScanMacEvent
import com.velvomex.smartbike.util.ServiceEvent
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.BaseViewModel
import com.velvomex.smartbike.widget.BottomDialog
import com.velvomex.smartbike.widget.BottomSelectDialog
import com.velvomex.smartbike.widget.ProgressDialogUtil
import com.velvomex.smartbike.widget.TopSnackbarFactory
import com.fenvavex.bluetooth.BLEDevice
import com.fenvavex.bluetooth.BLEManager
import com.fenvavex.bluetooth.BluetoothCallback
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.AesUtils
import com.fenvavex.protocol.Command
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.PreferencesUtil
import com.fenvavex.protocol.TypeConversion

import java.lang.reflect.ParameterizedType
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.delay
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import timber.log.Timber

/**
 *
 * @ClassName  BaseActivity
 * @Description 基类
 * @VB  绑定视图
 */
abstract class BaseActivity<VM : BaseViewModel<*>, VB : ViewBinding> : AppCompatActivity(), BluetoothCallback {

    /**
     * The bottom confirmation dialog currently shown; showDialog dismisses it and replaces it, so
     * at most one is tracked at a time.
     */
    private var dialog: BottomDialog? = null
    /**
     * The "go to settings" dialog from the permission flow; it is built once, reused while
     * non-null, and set back to null once the permissions are granted or dismissed.
     */
    protected var permAlertDialog: AlertDialog? = null
    /**
     * Top snackbar explaining a denied permission; it is created lazily in checkPermissionCallback
     * and cleared whenever the request finishes with a failure or full success.
     */
    private var snackPermission: Snackbar? = null

    lateinit var mViewModel: VM
    lateinit var binding: VB
    protected var distributionServices: CommandDistributionServices? = null
    /**
     * Set only in onServiceConnected from the binder, after which this activity is registered as
     * the service's callback.
     */
    private var bluetoothService: BluetoothService? = null

    public var connectionViewModel: SingleConnectionViewModel? = null

    //添加页面结果注册回调对象
    private var resultLaunch: ActivityResultLauncher<Intent>? = null

    //添加权限注册结果回调对象
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    // 启动和请求码
    private val mNextLocalRequestCode = AtomicInteger()

    /**
     * Null when the distribution service offers no scanner; isBluetoothEnabled() then reports
     * false.
     */
    protected var scannerViewModel: BleScannerViewModel? = null

    /**
     * Set in onResume and read in onPause to compute how long the page stayed visible.
     */
    private var startTimeMillis : Long = 0

    /**
     * Permissions remembered when the user taps the settings button, so that
     * dismissPermissionWindow can recheck them on return; null means no settings round-trip is
     * pending.
     */
    private var currentPermissions: Array<out String>? = null

    /**
     * Called from the loginConnectionState observer for type-0 bikes with the new login flag;
     * subclasses override it to refresh their UI.
     */
    protected open fun onDeviceStateUpdate(isConnect: Boolean) { }

    /**
     * Action names are prefixed with the class path to keep them distinct from other broadcasts;
     * ACTION_DATA_NOTIFY is sent by onReceiveMessage for OTA characteristic data.
     */
    companion object {
        val CLASS_NAME: String = "com.velvomex.smartbike.BaseActivity"
        val ACTION_SPORT_STATE =  CLASS_NAME + ".ACTION_SPORT_STATE"
        val ACTION_DATA_NOTIFY = CLASS_NAME + ".ACTION_DATA_NOTIFY"
        val ACTION_DATA_READ = CLASS_NAME + ".ACTION_DATA_READ"
    }


    /**
     * Reacts only to adapter state broadcasts. STATE_ON hands off to the bluetoothOpen hook, and
     * STATE_OFF tears down the app's service and reports a disconnect. The extra defaults to 0,
     * which matches neither branch, so a broadcast without EXTRA_STATE is ignored.
     */
    val mStatusReceive: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                //蓝牙状态改变
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                    when (state) {
                        BluetoothAdapter.STATE_ON -> bluetoothOpen()
                        BluetoothAdapter.STATE_OFF -> {
                            App.instance().stopMyService()
                            //代表手机蓝牙意外断开
                            EventBus.getDefault().post(ConnectEvent(false))
                            // The prompt to turn Bluetooth back on appears only when a bike is
                            // bound; it is posted to the UI thread because receivers may be called
                            // while other work is in progress.
                            if ((mViewModel as RequestViewModel).getCurrentBikeInfo() != null){
                                runOnUiThread {
                                    showDialog(getString(R.string.bluetooth_disconnect),getString(R.string.confirm),
                                        getString(R.string.cancel), BluetoothEnableListener(this@BaseActivity), null,
                                        false, null)
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 绑定服务
     */
    var isBound = false
    var isConnect = false
    /**
     * Bridges bindService to the BluetoothService instance. On connect it stores the service,
     * registers this activity for its callbacks and announces ServiceEvent(true). On an unexpected
     * disconnect it releases the service statics, clears isBound and announces
     * ServiceEvent(false).
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, iBinder: IBinder?) {
            isBound = true
            // The binder must be the service's CustomBinder; any other IBinder makes this cast
            // throw.
            bluetoothService = (iBinder as BluetoothService.CustomBinder).service
            bluetoothService?.setBluetoothCallback(this@BaseActivity)
            EventBus.getDefault().post(ServiceEvent(true))
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            //服务意外断开
            EventBus.getDefault().post(ServiceEvent(false))
            BluetoothService.release()
            isBound = false
        }
    }

    /**
     * Order matters here. The binding must exist before setContentView, and initViewModel must run
     * before any observer touches mViewModel. distributionServices must be set before connectModel
     * and the scanner are read, and both must be set before the subclass hooks initView, initData,
     * loadData and initEvent run, so those hooks can use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityCollector.addActivity(this)
        binding = getViewBinding()
        setContentView(binding.root)

        //设置是否全屏
        setFullscreen(true, true)
        setAndroidNativeLightStatusBar(this@BaseActivity, !DarkModeUtils.isDarkMode(this))
        initViewModel()
        distributionServices = App.instance().bleServiceInstance
        connectionViewModel = connectModel
        // Both are null while the type-0 SDK is not authorised.
        scannerViewModel =
            distributionServices?.getScannerViewModel(this@BaseActivity)
        initView(savedInstanceState)
        initData()
        loadData()
        initEvent()
        createNotificationChannel()
        // Every toast message the view model posts is shown through showToast, which forces it
        // onto the UI thread.
        mViewModel.toastLiveData.observe(this) {
            showToast(it)
        }
        (mViewModel as RequestViewModel).apiLoading.observe(this@BaseActivity) {
            if (it){
                // The loading tip text depends on the concrete subclass name: only
                // ScanDeviceActivity gets a label, and every other screen shows an empty tip.
                ProgressDialogUtil.showProgressDialog(this@BaseActivity, when (this@BaseActivity.javaClass.simpleName) {
                    "ScanDeviceActivity" -> {
                        "绑定中"
                    }
                    else ->{
                        ""
                    }
                })
            } else {
                ProgressDialogUtil.dismiss()
            }
        }
        scannerViewModel?.devices?.observe(this@BaseActivity) { ecuScanResults ->

        }
        // Controller status updates are forwarded to EventBus subscribers only while the device is
        // logged in; earlier updates are dropped.
        connectionViewModel?.ecuStatus?.observe(this@BaseActivity) { ecuStatus ->
            if (!isDeviceLogin()) return@observe
            EventBus.getDefault().post(ecuStatus)
        }
        connectionViewModel?.loginConnectionState?.observe(
            this@BaseActivity
        ) { loginState ->
            val bikeInfo: BikeInfo? =
                (mViewModel as RequestViewModel).getCurrentBikeInfo()
            if (bikeInfo != null) {
                // Only type-0 bikes take their connection state from the SDK login state. Type-1
                // bikes are updated through onDisconnect and the service callbacks, so this
                // observer ignores them.
                if (bikeInfo.type == 0) {
                    (mViewModel as RequestViewModel).getConnect().postValue(loginState.isLogin)
                    isConnect = loginState.isLogin
                    onDeviceStateUpdate(loginState.isLogin)
                }
            }
        }
    }

    /**
     * Safe to call from background threads because the progress dialog is shown through
     * runOnUiThread.
     */
    fun showLoadingDialog(tip: String) {
        runOnUiThread { ProgressDialogUtil.showProgressDialog(this@BaseActivity, tip) }
    }

    /**
     * 检测权限
     *
     * @param permissions 校验权限
     * @return 权限校验结果
     */
    private fun checkFilesPermission(vararg permissions: String): Boolean {
        // Returns false at the first permission not granted. An empty argument list returns true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        startTimeMillis = System.currentTimeMillis()
        // Each resume sends a pageview event in which the simple class name is used as both domain
        // and title.
        mViewModel.uploadJEvent("pageview", JSONObject()
            .put("url_domain",this.javaClass.simpleName)
            .put("title",this.javaClass.simpleName))
    }

    override fun onPause() {
        super.onPause()
        val timeNow: Long = System.currentTimeMillis()
        // The duration is whole seconds, cut down by integer division. For example, a resume at
        // 10000 ms and a pause at 75500 ms upload 65.
        mViewModel.uploadJEvent("page_close", JSONObject()
            .put("title",this.javaClass.simpleName)
            .put("duration", (timeNow - startTimeMillis) / 1000))
        startTimeMillis = 0
    }

    /**
     *
     *检测权限回调
     */
    fun checkPermissionCallback(context: Context, listener: OnPermissionListener, deniedTitle:String,deniedDesc:String,deniedHint:String,vararg mPerms: String) {
        // When everything is already granted, the listener hears at once with isAllGranted true,
        // and any leftover prompt UI is closed. Otherwise a snackbar is shown and a one-shot
        // launcher is registered for the system request.
        if (checkFilesPermission(*mPerms)) {
            Timber.tag("checkPermissionCallback").e("granted Permission ")
            listener.onGranted(mPerms, true)
            if (permAlertDialog != null) {
                permAlertDialog!!.dismiss()
                permAlertDialog = null
            }
            snackPermission?.dismiss()
        } else {
            Timber.tag("checkPermissionCallback").e("denied Permission ")
            if (snackPermission == null) {
                snackPermission = TopSnackbarFactory.create(this, deniedTitle, deniedDesc)
            }
            if (snackPermission != null && !snackPermission!!.isShown) {
                snackPermission!!.show()
            }
            // Each request gets a fresh key such as base_rq#0, then base_rq#1, from the counter it
            // shares with registerLaunchForResult. Keys never collide, even while an earlier
            // launcher is still registered. The registry is used directly, not
            // registerForActivityResult, so this can run after onCreate, and unregistering is then
            // up to this code.
            val requestKey = "base_rq#" + mNextLocalRequestCode.getAndIncrement()
            Timber.tag("checkPermissionCallback").e("checkPermissionCallback ActivityResultLauncher $requestKey")
            //注册一个Activity Result回调对象
            permissionLauncher = activityResultRegistry
                .register(requestKey
                , ActivityResultContracts.RequestMultiplePermissions(), ActivityResultCallback { result ->
                    //成功和失败的集合
                    val successes: MutableList<String> = ArrayList()
                    // The result map is split against the requested array, not the map's own keys.
                    // A permission missing from the result counts as a failure, and a permission
                    // listed twice is counted twice.
                    val failures: MutableList<String> = ArrayList()
                    for ((key, value) in result) {
                        Timber.tag("checkPermissionCallback").e("Permission=$key,$value")
                    }
                    for (permission in mPerms) {
                        var isGranted = false
                        if(result[permission] == true){
                            isGranted = true
                        }
                        if (isGranted) {
                            successes.add(permission)
                        } else {
                            failures.add(permission)
                        }
                    }

                    // onGranted also fires for a partial grant. For example, with three
                    // permissions asked and two granted, it gets those two and isAllGranted false,
                    // and onDenied then gets the third.
                    if(successes.size>0) {
                        listener.onGranted(successes.toTypedArray(), successes.size == mPerms.size)
                    }

                    // The listener decides whether to offer the settings dialog: a return of 0
                    // shows it, and any other value only clears the snackbar.
                    if (failures.isNotEmpty()) {
                        //返回0时弹出前往设置的提示
                        val showDetail:Boolean = listener.onDenied(failures.toTypedArray()) == 0
                        if (showDetail) {
                            Timber.tag("checkPermissionCallback").e("permAlertDialog %s",permAlertDialog == null);
                            if (permAlertDialog == null) {
                                permAlertDialog = AlertDialog.Builder(context).setTitle("温馨提示").
                                    setCancelable(false).
                                    setMessage(deniedHint).
                                    setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int ->
                                        dialog.dismiss()
                                    }.setPositiveButton("去设置") { _: DialogInterface?, _: Int ->
                                        val intent = Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts("package", context.packageName, null)
                                        intent.data = uri
                                        registerLaunchForResult(intent) {
                                            dismissPermissionWindow()
                                        }
                                        // Remembered only after the user chooses settings, so that
                                        // the settings result callback can recheck exactly this
                                        // set.
                                        currentPermissions = mPerms
                                    }.create()
                            }
                            permAlertDialog?.setCanceledOnTouchOutside(false)
                            if (permAlertDialog != null && !permAlertDialog!!.isShowing) {
                                permAlertDialog!!.show()
                            }
                            snackPermission?.dismiss()
                            snackPermission = null
                        }
                        // The snackbar is cleared on every failure path, whether or not the
                        // settings dialog was shown.
                        snackPermission?.dismiss()
                        snackPermission = null
                    } else {
                        if (permAlertDialog != null) {
                            permAlertDialog!!.dismiss()
                            permAlertDialog = null
                        }
                        snackPermission?.dismiss()
                        snackPermission = null
                        currentPermissions = null
                    }
                    //注销上面注册的Activity Result回调对象
                    permissionLauncher?.unregister()
                })

            //页面销毁时自动注销回调对象
            lifecycle.addObserver(object : LifecycleEventObserver {
                // Unregisters the launcher if the activity is destroyed before a result arrives,
                // then removes this observer so it fires only once.
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        permissionLauncher?.unregister()
                        lifecycle.removeObserver(this)
                    }
                }
            })
            // The launch happens right after registration, with the same permissions in the same
            // order as mPerms.
            permissionLauncher?.launch(arrayOf(*mPerms))
        }
    }

    /**
     * Clears every piece of permission UI and the pending permission set without checking grants.
     */
    fun dismissPermissions() {
        if (permAlertDialog != null) {
            permAlertDialog!!.dismiss()
            permAlertDialog = null
        }
        snackPermission?.dismiss()
        snackPermission = null
        currentPermissions = null
    }

    /**
     * Called on return from app settings and before binding the service. If the remembered
     * permissions are now granted it tears down the prompts; otherwise it shows the settings
     * dialog again if it was hidden. With nothing pending it does nothing.
     */
    fun dismissPermissionWindow() {
        if(currentPermissions == null) return
        if (checkFilesPermission(*currentPermissions!!)) {
            if (permAlertDialog != null) {
                permAlertDialog!!.dismiss()
                permAlertDialog = null
            }
            snackPermission?.dismiss()
            snackPermission = null
            //只限于标志动态悬浮权限提示使用的
            currentPermissions = null
        } else {
            Log.e("TAG", "permAlertDialog2 " + (permAlertDialog == null))
            if (permAlertDialog != null && !permAlertDialog!!.isShowing) {
                permAlertDialog!!.show()
            }
        }
    }

    /**
     * 注册APP内部返回页面回调
     */
    fun registerLaunchForResult(intent:Intent,activityResultCallback: ActivityResultCallback<ActivityResult>)  {
        // The callback runs once and then unregisters its own launcher. The field holds only the
        // most recent launcher, which is the one the lifecycle observer below unregisters.
        resultLaunch = activityResultRegistry
            .register("base_rq#" + mNextLocalRequestCode.getAndIncrement(),
                ActivityResultContracts.StartActivityForResult(),ActivityResultCallback {
                    activityResultCallback.onActivityResult(it)
                    Timber.tag("BaseActivity").e("startActivityForResultCustomer")
                    resultLaunch?.unregister()
                })

        //添加这下面这行代码就不需要管unregister方法了
        lifecycle.addObserver(object : LifecycleEventObserver{
            // Unregisters on destroy in case no result ever arrives, then detaches itself.
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if(event == Lifecycle.Event.ON_DESTROY){
                    resultLaunch?.unregister()
                    lifecycle.removeObserver(this)
                }
            }

        })
        resultLaunch?.launch(intent)
    }

    /**
     * SRC_IN replaces the drawable's colour while keeping its alpha shape; drawables that are
     * neither VectorDrawable nor VectorDrawableCompat are left unchanged.
     */
    fun ImageView.setSvgColor(@ColorInt color: Int) {
        when (val drawable = this.drawable) {
            is VectorDrawableCompat -> {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }

            is VectorDrawable -> {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * 控制视图可用
     */
    fun setEnable(view: ViewGroup, enable: Boolean) {
        // A disabled group is also drawn at half opacity, and every descendant's enabled flag
        // follows the group through enableAllChildren.
        view.isEnabled = enable
        view.alpha = if (enable) 1f else 0.5f
        view.enableAllChildren(enable)
    }

    fun connectDevice(bleDevice: BLEDevice) {
        // A null type counts as not 0, so it takes the service path. Before connecting, the stored
        // string keyed by C7 plus the device name is cleared to an empty value.
        if (bleDevice.type == null || bleDevice.type != 0) {
            PreferencesUtil.putString(
                App.getInstance(),PreferencesUtil.C7 + bleDevice.bluetoothDevice.name,"")
            Log.i("BluetoothService", "connectDevice")
            val device = bleDevice.bluetoothDevice
            BluetoothService.connect(device)
            // The watchdog waits 8 s. If the activity is still alive and the view model still
            // reports no connection, it unbinds and rebinds the service. A null connect value does
            // not count as false, so in that case nothing is reset.
            GlobalScope.launch {
                delay(8000)
                if (!isFinishing && !isDestroyed && (mViewModel as RequestViewModel).connect.value == false){
                    unbindService()
                    initBluetooth()
                }
            }
        } else{
            // Only the first manufacturer-data entry is read. The identity is the hex of its bytes
            // from index 2 to the end; for example, 8 bytes yield the hex of 6 bytes, which is 12
            // characters.
            val key = bleDevice.scanRecordUtil.getManufacturerSpecificData().keyAt(0)
            val data = bleDevice.scanRecordUtil.getManufacturerSpecificData(key)!!

            val ecuScanResult = ScannedDevice(bleDevice.bluetoothDevice,ScannedDevice.Type.ECUV2)
            ecuScanResult.setProp(ScannedDevice.Prop.IDENTITY_MAC,TypeConversion.bytes2HexString(data.copyOfRange(2,data.size)))
            ecuScanResult.setProp(ScannedDevice.Prop.BOOT_MODE,1)
            ecuScanResult.setProp(ScannedDevice.Prop.MANUFACTURE_ID,24)
            ecuScanResult.setProp(ScannedDevice.Prop.IS_LEGACY_V2,false)
            ecuScanResult.setProp(ScannedDevice.Prop.LTE_VENDOR,1)
            // The SDK connect is fed a fixed ScannedDevice description built from these properties
            // and the identity above.
            ecuScanResult.setProp(ScannedDevice.Prop.BLE_VENDOR,2)
            //#region 连接
            connectionViewModel?.connect(ecuScanResult, false)?.observe(
                this@BaseActivity
            ) { connected ->
                if(!connected){
                    // A failed link posts a disconnect and stops there. The support-data query,
                    // binding and bike record below run only after a successful connect.
                    EventBus.getDefault().post(ConnectEvent(false))
                    return@observe
                }
                val ecuPassword = StringUtils.generateEcuPassword()
                val mac = connectionViewModel!!.systemId

                // The steps are nested, so each one starts only after the one before it succeeds:
                // read supported functions, bind with a fresh password, then save the bike. Any
                // non-OK answer posts ConnectEvent(false).
                connectionViewModel!!.ecuSupportData.observe(
                    this@BaseActivity
                ) { supportResponse ->
                    when (supportResponse.isStatusOK) {
                        true -> {
                            val ecuSupportMode = supportResponse.data

                            connectionViewModel!!.ecuBind(ecuPassword).observe(this@BaseActivity) { response ->
                                when (response.isCommonOK) {
                                    true -> {
                                        val bikeRssiInfo = BikeRssiInfo()
                                        bikeRssiInfo.mac = mac
                                        bikeRssiInfo.induction_flag = false
                                        bikeRssiInfo.rssi = 0

                                        // The locally built bike record uses the current time as
                                        // its id. The password keeps only the first character of
                                        // the generated password, and the support data is stored
                                        // as ecuFuncs.
                                        val bikeInfo = BikeInfo()
                                        bikeInfo.type = 0
                                        bikeInfo.setDevice(bleDevice.bluetoothDevice)
                                        bikeInfo.bikeRssiInfo = bikeRssiInfo
                                        bikeInfo.bike_id = System.currentTimeMillis()
                                        bikeInfo.bike_name = getString(R.string.device_name)
                                        bikeInfo.hw_version = connectionViewModel!!.hardwareVersion
                                        bikeInfo.firm_version = connectionViewModel!!.firmwareVersion
                                        bikeInfo.mac = mac
                                        bikeInfo.owner_flag = 1
                                        bikeInfo.password = ecuPassword[0].toString()
                                        bikeInfo.ecuFuncs = ecuSupportMode
                                        bikeInfo.trackerInfo = null
                                        (mViewModel as RequestViewModel).setBikeInfo(bikeInfo)
                                        // The GPS activation is fired, and
                                        // connectionViewModel.remove() runs when its result
                                        // arrives. ConnectEvent(true) below is posted right away,
                                        // without waiting for that result.
                                        connectionViewModel!!.gpsActivateSet(SwitchState.ON, 0x67).observe(this@BaseActivity) {
                                            it.result
                                            connectionViewModel!!.remove()
                                        }
                                        EventBus.getDefault().post(ConnectEvent(true))
                                    }

                                    false -> {
                                        EventBus.getDefault().post(ConnectEvent(false))
                                    }
                                }
                            }
                        }

                        false -> {
                            EventBus.getDefault().post(ConnectEvent(false))
                        }
                    }
                }
            }
            //#endregion

        }
    }

    /**
     * 发送车辆基础控制指令
     */
    fun sendBikeCommand(command: NomalCommand) {
        // Does nothing unless Bluetooth is on and the device is logged in; checkBleReady has
        // already told the user otherwise. The observer ignores the command's result.
        if (checkBleReady()) {
            connectionViewModel!!.setBikeBasicStatus(command).observe(this@BaseActivity) {
            }
        }
    }

    /**
     * 检查蓝牙是否开启且设备已登录
     */
    private fun checkBleReady(): Boolean {
        // Bluetooth being off is checked first and offers the system Bluetooth settings. Login is
        // checked only once Bluetooth is on, and it shows only a toast.
        if (!isBluetoothEnabled()) {
            showDialog(getString(R.string.blutooth_not_open_content), getString(R.string.open),
                getString(R.string.cancel), object : BottomDialog.ConfirmationDialogListener {
                    override fun onConfirm() {
                        startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    }

                    override fun onCancel() {
                    }
                })
            return false
        }
        if (!isDeviceLogin()) {
            showToast(getString(R.string.device_disconnect))
            return false
        }
        return true
    }

    protected fun isDeviceLogin(): Boolean {
        // Without the type-0 SDK there is no connection view model: not logged in.
        return connectionViewModel?.loginConnectionState?.isLogin == true
    }

    protected fun isBluetoothEnabled(): Boolean {
        // Uses the SDK scanner's view of the adapter, so it reports false when the scanner is
        // absent even if the adapter is on; the overload below asks the adapter directly.
        return scannerViewModel?.scannerState?.isBluetoothEnabled == true
    }


    /**
     * 创建通知渠道
     */
    private fun createNotificationChannel() {
                // Runs in every activity's onCreate with the same channel id. Creating a channel
                // that already exists updates its name and description and adds no second one.
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel("CHANNEL_ID", "troubleMaker", importance)
                channel.description = "Android 14 TEST"
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
    }


    /**
     * 发送通知
     */
    fun showNotification(context: Context, message : String) {
        //点击通知跳转页面，构建Intent
        val intent = Intent()
        // Tapping the notification opens TestActivity through an immutable PendingIntent with
        // request code 1.
        intent.setClass(this@BaseActivity, TestActivity::class.java)
        // 构建 PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(
            this@BaseActivity,
            1,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // Uses the channel id created in onCreate. The notification is ongoing, so the user cannot
        // swipe it away, and it is posted under id 2, so a later call replaces it.
        val notificationBuilder = NotificationCompat.Builder(this@BaseActivity, "CHANNEL_ID")
            .setSmallIcon(R.mipmap.ic_launcher) // 设置通知图标
            .setContentIntent(pendingIntent)
            .setContentTitle("MQTT测试")
            .setContentText(message)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)

        val notification = notificationBuilder.build()
        val notificationManager = NotificationManagerCompat.from(this@BaseActivity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(
                context,
                "android.permission.POST_NOTIFICATIONS"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(applicationContext, "没有通知权限", Toast.LENGTH_SHORT).show();
            // The permission exists, and is requested, only on API 33 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Requests the notification permission with request code 1 and returns without
                // posting. The notification has to be sent again after the permission is granted.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    1
                );
            }
            return;
        }
        notificationManager.notify(2, notification)
    }


    protected open fun bluetoothOpen() { }

    open fun initView(savedInstanceState: Bundle?) {}


    open fun initData() {}

    /**
     * 加载数据
     */
    open fun loadData() {}

    /**
     * 注册UI 事件
     */
    open fun initEvent() {}

    protected abstract fun getViewBinding(): VB

    /**
     * Re-read on every access from distributionServices and null when that service is null;
     * onCreate caches it once in connectionViewModel.
     */
    protected val connectModel: SingleConnectionViewModel?
        get() = distributionServices?.globalConnectionViewModel

    private fun initViewBinding() {
    }

    @Suppress("UNCHECKED_CAST")
    private fun initViewModel() {
        // Uses the first type argument of the subclass's generic superclass; if the direct
        // superclass is not parameterized, it looks one level higher. If neither works, mViewModel
        // stays uninitialized and the first access throws UninitializedPropertyAccessException.
        val type = javaClass.genericSuperclass
        var modelClass: Class<VM>? = null
        if (type != null && type is ParameterizedType) {
            modelClass = type.actualTypeArguments[0] as Class<VM>
        } else if (javaClass.superclass != null && javaClass.superclass.genericSuperclass != null
            && javaClass.superclass.genericSuperclass is ParameterizedType
        ) {
            val superClassType = javaClass.superclass.genericSuperclass as ParameterizedType
            modelClass = superClassType.actualTypeArguments[0] as Class<VM>
        }
        if (modelClass != null) {
            mViewModel = ViewModelProvider(this).get(modelClass)
        }
    }
    /**
     * Returns false when the system has no BluetoothManager or no adapter, as well as when the
     * adapter is off.
     */
    fun isBluetoothEnabled(context: Context): Boolean {
        val bluetoothManager =
            context.getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager
        val bluetoothAdapter = bluetoothManager?.adapter
        return bluetoothAdapter?.isEnabled ?: false
    }

    /**
     * Pending permission prompts are rechecked first. The service is then bound with
     * BIND_AUTO_CREATE, so it is created if needed, and the ServiceConnection above takes over.
     */
    fun initBluetooth(){
        dismissPermissionWindow()
        val intent = Intent(this, BluetoothService::class.java)
        bindService(intent, connection, BIND_AUTO_CREATE)

    }

    /**
     * A disconnect is posted whenever a bike is bound, even if the service is not. The actual
     * disconnect and unbind run only while isBound is set, because unbinding a connection that is
     * not bound throws IllegalArgumentException.
     */
    fun unbindService(){
        val bikeInfo = (mViewModel as RequestViewModel).getCurrentBikeInfo()
        if (bikeInfo != null){
            EventBus.getDefault().post(ConnectEvent(false))
        }
        if (isBound) {
            BluetoothService.disconnect()
            unbindService(connection)
            isBound = false
            EventBus.getDefault().post(ServiceEvent(false))

        }
    }

    /**
     * 显示 toast
     */
    fun showToast(message: String) {
        runOnUiThread {
            Toast.makeText(this@BaseActivity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 字体大小不随系统设置变化
     */
    override fun getResources(): Resources {
        // Whenever the system font scale is not 1, the resource configuration is replaced with
        // default values, which set fontScale back to 1. For example, a system scale of 1.3
        // renders text at 1.0.
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale != 1f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    /**
     * 接收到BLE发出的处理动作
     */
    open fun handleDevice(device: BLEDevice){

    }

    /**
     * 关闭键盘事件
     */
    fun hideSoftKeyboard(activity: Activity) {
        // Nothing happens if no view in the activity has focus, because there is no window token
        // to hide the keyboard from.
        val view = activity.currentFocus
        if (view != null) {
            val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken,  InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 弹出键盘
     */
    fun showInput(et: EditText, context: Context){
        // Focus and the keyboard request are posted to run 300 ms later on the view's own queue,
        // not during this call.
        et.postDelayed({
            et.requestFocus()
            //调用系统输入法（弹出键盘）
            val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et, 0)
        }, 300)
    }

    /**
     * Scan results are classified in order, and only the first matching branch runs. First comes a
     * bind-in-progress match against the current bike's MAC. Next is an exact match on the view
     * model's saved address. Then come addresses starting with "3f" that carry a service UUID
     * containing "feb0", and last, names containing one of three substrings with byte 7 equal to
     * 0x5a.
     */
    override fun onDeviceFound(bleDevice: BLEDevice?) {
        if (bleDevice == null) return
        if (App.getInstance().isBinding.value == true){
            val address = bleDevice.bluetoothDevice.address
            val currentBikeInfo = (mViewModel as RequestViewModel).getCurrentBikeInfo()
            val mac = currentBikeInfo?.mac
            // The stored bike MAC is reformatted before being compared with the scanned address;
            // with no current bike the comparison is against null and fails.
            if (address == (if (mac != null) StringUtils.formatHexToMacAddress(mac) else null)) {
                bleDevice.type = 1
                EventBus.getDefault().post(ScanMacEvent(bleDevice))
                return
            }
        }
        // For the saved address, the type comes only from the "3f" prefix: 0 with the prefix and 1
        // without. The result is wrapped in a ScanMacEvent holding a new BLEDevice with that type.
        if (bleDevice.bluetoothDevice.address == mViewModel.macAddress) {
            if (bleDevice.bluetoothDevice.address.lowercase(Locale.ROOT).startsWith("3f")) {
                bleDevice.type = 0
                EventBus.getDefault().post(ScanMacEvent(BLEDevice(bleDevice.bluetoothDevice, bleDevice.rssi,
                    bleDevice.scanRecordUtil, 0)))
            } else {
                bleDevice.type = 1
                EventBus.getDefault().post(ScanMacEvent(BLEDevice(bleDevice.bluetoothDevice, bleDevice.rssi,
                    bleDevice.scanRecordUtil, 1)))
            }
        } else if (bleDevice.bluetoothDevice.address.lowercase(Locale.ROOT).startsWith("3f")){

            // Addresses with the "3f" prefix that advertise no service UUIDs are dropped. These
            // branches post the BLEDevice itself, not a ScanMacEvent, so subscribers tell them
            // apart by event class.
            if (bleDevice.scanRecordUtil.serviceUuids == null || bleDevice.scanRecordUtil.serviceUuids.isEmpty()) {
                return
            }
            val size = bleDevice.scanRecordUtil.serviceUuids.size
            for (i in 0 until size) {
                val uuid = bleDevice.scanRecordUtil.serviceUuids[i].toString()
                if (uuid.contains("feb0")) {
                    try {
                        val key = bleDevice.scanRecordUtil.getManufacturerSpecificData().keyAt(0)
                        val data = bleDevice.scanRecordUtil.getManufacturerSpecificData(key)!!
                        if (TypeConversion.getBits(data[0], 5, 2) == 1){
                            bleDevice.type = 0
                            EventBus.getDefault().post(bleDevice)
                        }
                        // Only the first UUID containing "feb0" is examined, whether or not the
                        // bit check passes. An exception while reading manufacturer data ends the
                        // loop and the device is dropped.
                        return
                    } catch (e: Exception) {
                        break
                    }
                }
            }
            return


        }else if (bleDevice.bluetoothDevice.name != null && (bleDevice.bluetoothDevice.name.lowercase(
                Locale.ROOT).contains("fenvavex") || bleDevice.bluetoothDevice.name.lowercase(
                Locale.ROOT).contains("yiduo") || bleDevice.bluetoothDevice.name.lowercase(Locale.ROOT).contains("sudn"))){
            // Any failure while reading manufacturer data, including data shorter than 8 bytes, is
            // swallowed, and the device is dropped.
            try {
                val key = bleDevice.scanRecordUtil.getManufacturerSpecificData().keyAt(0)
                val data = bleDevice.scanRecordUtil.getManufacturerSpecificData(key)!!
                if (data[7].toInt() == 0x5a){
                    bleDevice.type = 1
                    EventBus.getDefault().post(bleDevice)
                }
            } catch (e: Exception) {

            }

        }



    }
    /**
     * The default handleDevice does nothing, so this only matters for subclasses that override
     * handleDevice.
     */
    open fun setDevice(device: BLEDevice){
        handleDevice(device)
    }


    /**
     * During a bind, an OtaEvent(true) is posted first. The token command is then written to the
     * service; a null token throws at the non-null assertion and the catch block swallows it.
     */
    override fun onConnectSuccess() {

        if (App.getInstance().isBinding.value == true){
            EventBus.getDefault().post(OtaEvent(true))
        }
        try {
            val bytes = Command.getToken()
            BluetoothService.writeCommand(bytes!!)
        } catch (e : Exception){

        }

    }

    override fun onReceiveMessage(bluetoothGatt: BluetoothGatt?, bluetoothDevice: BluetoothDevice?,
                                  characteristic: BluetoothGattCharacteristic?, msg: ByteArray?) {
        if (msg == null) return
        // Routing is by substring of the characteristic UUID and runs in this order: 1002 is
        // AES-decrypted and parsed, 4002 is passthrough, the OTA characteristics are rebroadcast,
        // anything else is decrypted with decryptCS7. A null characteristic yields the string
        // "null", matches none of these, and the message is dropped.
        if (characteristic?.uuid.toString().contains("1002")) {
            // A failed decrypt returns null and the message is dropped. Otherwise the decrypted
            // bytes are parsed by Command.handlerMessage, with a callback that also receives the
            // raw message.
            val bytes = AesUtils.decrypt(msg)
            if (bytes != null){
                Command.handlerMessage(this, bytes, BaseActivityBluetoothCallback(bluetoothDevice,this,msg,bytes),bluetoothDevice?.name.toString())
            }
        } else if (characteristic?.uuid.toString().contains("4002")) {
            Timber.tag("onReceiveMessage").i("收到透传消息" + TypeConversion.bytes2HexString(msg, msg.size))
            GlobalVariableManager.setPass(msg)
        } else if (characteristic != null) {
            // Reached only for a non-null characteristic whose UUID contains neither "1002" nor
            // "4002".
            val uuid = characteristic.uuid
            if (uuid != null) {
                if (uuid.toString() == BLEManager.CHARACTERISTIC_WRITEABLE_OTA || uuid.toString() == BLEManager.CHARACTERISTIC_READ_OTA) {
                    Timber.tag("onReceiveMessage").i("收到OTA消息" + TypeConversion.bytes2HexString(msg, msg.size))
                    val intent = Intent()
                    // OTA data is rebroadcast unchanged under the "data" extra with
                    // ACTION_DATA_NOTIFY, for whichever OTA screen is listening.
                    intent.putExtra("data", msg)
                    intent.action = ACTION_DATA_NOTIFY
                    sendBroadcast(intent)
                } else {
                    // Any other characteristic is decrypted with decryptCS7, logged as raw and
                    // decrypted hex, and stored as the extra value in GlobalVariableManager.
                    val data = AesUtils.decryptCS7(msg)
                    Timber.tag("onReceiveMessage").i("收到消息" + TypeConversion.bytes2HexString(msg, msg.size) + ",解密后为"+ TypeConversion.bytes2HexString(data, data.size))

                    GlobalVariableManager.setExtra(data)
                }
            }
        }
    }

    override fun onReadMessage(bluetoothGatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, msg: ByteArray?) {
        // Read results, null included, are stored as they are for code that polls
        // GlobalVariableManager.
        GlobalVariableManager.setRead(msg)
    }

    override fun onDestroy() {
        // The activity leaves the collector before super.onDestroy, so code walking the collector
        // no longer sees it once destruction is under way.
        ActivityCollector.removeActivity(this)
        super.onDestroy()
    }

    override fun onDisconnect() {
        // Only type-1 bikes are handled here: the token is cleared and the connection is marked
        // false. Type-0 bikes follow the SDK login observer in onCreate.
        val bikeInfo = (mViewModel as RequestViewModel).getCurrentBikeInfo()
        if (bikeInfo != null && bikeInfo.type == 1){
            GlobalVariableManager.setToken("")
            (mViewModel as RequestViewModel).getConnect().postValue(false)
            EventBus.getDefault().post(ConnectEvent(false))
            isConnect = false
        }

    }

    override fun onConnectFail() {
        // A disconnect is always posted; OtaEvent(false) is also posted only while a bind is in
        // progress, matching onConnectSuccess.
        EventBus.getDefault().post(ConnectEvent(false))
        if (App.getInstance().isBinding.value == true){
            EventBus.getDefault().post(OtaEvent(false))
        }

    }

    /**
     * 选框 类型
     */
    fun showSelectDialog(
        list: List<String>,
        listener: BottomSelectDialog.SelectListener
    ) {
        // Each call builds a new dialog with the given options and shows it under the same
        // fragment tag.
        val dialog = BottomSelectDialog(list)
        dialog.setListener(listener)
        dialog.show(supportFragmentManager, "selectDialog")
    }

    /**
     * 设置所有子视图的可用状态
     */
    fun ViewGroup.enableAllChildren(enable: Boolean) {
        // Works depth first, so every descendant at any depth gets the same enabled flag; the
        // group itself is set by the caller.
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            childView.isEnabled = enable
            // 如果子视图也是一个ViewGroup，递归调用此方法
            if (childView is ViewGroup) {
                childView.enableAllChildren(enable)
            }
        }
    }

    /**
     * 权限被永久拒绝时提示前往设置
     */
    fun showGoToSettingsDialog() {
        // Offered for permanent denial: the positive button opens this app's details page in
        // Settings, and the negative button only warns with a long toast.
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("权限被永久拒绝")
            .setMessage("权限已被永久拒绝，您将无法正常使用" + getString(R.string.app_name) + "。请前往应用设置手动开启权限。")
            .setPositiveButton("前往设置") { _: DialogInterface?, _: Int ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            .setNegativeButton("取消") { _: DialogInterface?, _: Int ->
                Toast.makeText(this@BaseActivity, "您拒绝了权限，且未前往设置开启，功能将不可用。", Toast.LENGTH_LONG).show()
            }
            .show()
    }

    /**
     * 弹出底部提示框
     *
     * @param showCheckBox 是否显示复选框
     * @param checkBoxText 复选框文字
     */
    fun showDialog(
        content: String, confirm: String, cancel: String, listener: BottomDialog.ConfirmationDialogListener,
        title: String? = null, showCheckBox: Boolean = false, checkBoxText: Int? = null) {
        // A previous dialog that is still visible is closed before the field is replaced, so only
        // one confirmation dialog is on screen. showAllowingStateLoss lets it appear even after
        // the activity state has been saved.
        dialog?.let {
            if (it.isVisible) {
                it.dismiss()
            }
        }
        dialog = BottomDialog(content, confirm, cancel, title, showCheckBox, checkBoxText)
        dialog!!.setListener(listener)
        dialog!!.showAllowingStateLoss(supportFragmentManager, "confirmDialog")
    }

    /**
     * 状态栏字体颜色跟随深色模式改变
     */
    fun setAndroidNativeLightStatusBar(activity: Activity, dark: Boolean) {
        // A true flag adds the light-status-bar flag, which draws dark icons. A false flag uses
        // the stable layout flag instead. onCreate passes true when the app is not in dark mode.
        val decorView = activity.window.decorView
        if (dark) {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        } else {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
    }


    /**
     * 全透明（适合首页等无 ActionBar 的页面）
     */
    fun setFullscreen(isShowStatusBar: Boolean, isShowNavigationBar: Boolean) {
        // The layout always extends under both system bars. Only a false argument actually hides
        // the status bar or navigation bar, so the call in onCreate with both true hides neither.
        var uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        if (!isShowStatusBar) uiFlags = uiFlags or View.SYSTEM_UI_FLAG_FULLSCREEN
        uiFlags = if (!isShowNavigationBar) uiFlags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION else uiFlags
        window.decorView.systemUiVisibility = uiFlags
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * onGranted may be called for a subset of the requested permissions. The value returned from
     * onDenied decides whether the settings dialog is shown: 0 shows it.
     */
    interface OnPermissionListener {
        //选择权限后回调
        fun onGranted(permissions: Array<out String>,isAllGranted:Boolean)

        /**
         * 权限被拒绝后回调，返回0时弹出前往设置的提示
         */
        fun onDenied(permissions: Array<out String>): Int
    }

    /**
     * Bytes are written through the service's OTA write path.
     */
    fun sendMessage(bytes: ByteArray, encrypt: Boolean) {
        BluetoothService.writeOtaCommand(bytes)
    }


    /**
     * Each byte becomes two uppercase hex digits, and negative bytes are taken as unsigned; for
     * example, bytes 0x0A and -1 give "0AFF".
     */
    fun ByteArray.toHexString(): String {
        return this.joinToString("") { "%02X".format(it) }
    }


}

/**
 * File-level helper that delegates to TypeConversion.bytes2HexString for callers outside this
 * activity.
 */
fun toHexString(bytes: ByteArray): String = TypeConversion.bytes2HexString(bytes)
