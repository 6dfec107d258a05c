/*
 * Runs the screen that finds and binds a bike. It finds the bike by a timed Bluetooth scan or by
 * handing off to a QR scanner activity. Devices reach this screen as EventBus events while it is
 * resumed, and as ScanViewModel LiveData updates. Both feed one devices list, which is sorted and
 * shown in the inner adapter. Tapping an entry opens a bind dialog and connects. A ConnectEvent
 * then triggers the view model's bind call, and bindSuccess either finishes the screen or undoes
 * the connection. App's binding flag is set in onCreate and cleared in onDestroy, so it spans the
 * whole life of this screen.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityScanDeviceBinding
import com.velvomex.smartbike.util.ConnectEvent
import com.velvomex.smartbike.util.LockEvent
import com.velvomex.smartbike.util.ServiceEvent
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.util.UnbindEvent
import com.velvomex.smartbike.viewmodel.ScanViewModel
import com.velvomex.smartbike.widget.BindDeviceDialog
import com.velvomex.smartbike.widget.BindVideoDialog
import com.velvomex.smartbike.widget.BottomDialog
import com.velvomex.smartbike.widget.ProgressDialogUtil
import com.fenvavex.bluetooth.BLEDevice
import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.bluetooth.OnHidServiceConnectionListener
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.PreferencesUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Implements the video dialog's dismiss listener, so closing that dialog re-checks Bluetooth and
 * permissions, as the first run does.
 */
class ScanDeviceActivity : BaseActivity<ScanViewModel, ActivityScanDeviceBinding>(),
    BindVideoDialog.OnDismissListener {

    /**
     * Holds one entry per MAC address. Scan events append to it, the bindDevice observer replaces
     * entries in place, and tvBind clears it before a rescan.
     */
    private val devices = mutableListOf<ScanViewModel.BindDevice>()
    var adapter: BindDeviceAdapter? = null
    /**
     * The dialog for the current bind attempt. It is replaced on each bindDevice call and
     * dismissed on a failed ConnectEvent or in onDestroy.
     */
    private var dialog: BindDeviceDialog? = null

    private var videoDialog: BindVideoDialog? = null

    /**
     * The countdown coroutine from startScan. It is cancelled before each new scan and in
     * onDestroy, so only one countdown writes to the title at a time.
     */
    private var timerJob: Job? = null
    /**
     * Counts down from 15 to 1, once per second, matching the 15000 ms passed to
     * BluetoothService.scan.
     */
    var seconds = 15
    /**
     * When set, a successful ServiceEvent connects to this device instead of starting a new scan.
     * A failed bind clears it.
     */
    var selectDevice: BLEDevice? = null

    /**
     * On API levels below S (31), only the location permissions are requested. From S on,
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT are added, as the runtime scan and connect calls
     * require.
     */
    private val permissions =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        }

    override fun getViewBinding(): ActivityScanDeviceBinding {
        return ActivityScanDeviceBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 清除已绑定车辆信息
        mViewModel.bikeInfo = null
        // Marks a bind flow as active for the rest of the app. onDestroy clears it, including when
        // the screen closes without binding.
        App.instance.setIsBinding(true)
    }

    override fun onResume() {
        // Registers on resume and unregisters in onPause, so scan results and connect events are
        // only handled while this screen is in front. The guard avoids a double-register error if
        // onResume runs again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvHelp.setOnClickListener {
            startActivity(
                Intent(this, WebActivity::class.java)
                    .putExtra("url", "https://h5.example#/pages/searchHelp/index?brand=demo")
            )
        }
        // Asks for camera permission first and opens the scanner only if every requested
        // permission is granted. The scanner is started for request code 1000, and
        // onActivityResult finishes this screen on RESULT_OK.
        binding.tvScan.setOnClickListener {
            checkPermissionCallback(this,
                object : BaseActivity.OnPermissionListener {
                    override fun onGranted(permissions: Array<out String>, isAllGranted: Boolean) {
                        if (isAllGranted) {
                            dismissPermissionWindow()
                            val intent = Intent(this@ScanDeviceActivity, ScannerActivity::class.java)
                            intent.putExtra("SCAN_CAMERA_ID", 0)
                            intent.putExtra("BEEP_ENABLED", true)
                            startActivityForResult(intent, 1000)
                        }
                    }

                    override fun onDenied(permissions: Array<out String>): Int {
                        return 0
                    }
                },
                "相机使用权限说明",
                "为了能够扫描二维码，应用需要访问您设备的摄像头来捕获图像。",
                "权限未获取无法进行扫码，请前往设置！",
                Manifest.permission.CAMERA)
        }
        // Rescans from an empty list, so devices from the last scan are not merged with new
        // results.
        binding.tvBind.setOnClickListener {
            devices.clear()
            startScan()
        }
        adapter = BindDeviceAdapter()
        binding.recycleDevice.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recycleDevice.adapter = adapter
        val animationDrawable = getDrawable(R.drawable.rotate_loading)
        binding.loading.setImageDrawable(animationDrawable)
        // Animates the drawable's level from 0 to 10000, the full level range, every 2000 ms, with
        // a linear pace and no end. This keeps the loading image turning at a steady speed.
        ObjectAnimator.ofInt(animationDrawable, "level", 0, 10000).apply {
            duration = 2000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }.start()
    }

    @SuppressLint("MissingPermission")
    override fun initEvent() {
        super.initEvent()
        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // With Bluetooth off, this only offers the system enable prompt. The permission and
        // Bluetooth setup in initPermission then waits for the bluetoothOpen callback.
        if (!bluetoothAdapter.isEnabled) {
            showDialog(getString(R.string.bluetooth_disconnect),
                getString(R.string.confirm),
                getString(R.string.cancel),
                object : BottomDialog.ConfirmationDialogListener {
                    override fun onConfirm() {
                        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        startActivity(enableBtIntent)
                    }

                    override fun onCancel() {
                        //do nothing
                    }
                }
            )
        } else {
            initPermission()
        }
        // Shows a video dialog for each value posted. The dismiss listener is attached after show,
        // and it is the path that later re-runs the Bluetooth and permission checks.
        mViewModel.bindVideo.observe(this) {
            videoDialog = BindVideoDialog.newInstance(it!!)
            videoDialog?.show(supportFragmentManager, "OtaProgressDialog")
            videoDialog?.dismissListener = this@ScanDeviceActivity
        }
        // Receives Bluetooth on and off broadcasts through mStatusReceive, which is declared
        // outside this class.
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(mStatusReceive, filter)
        // Null values reset the flow and are ignored here. A non-null value replaces the entry
        // with the same MAC, keeping its place before the re-sort, or is appended if that MAC is
        // new.
        mViewModel.bindDevice.observe(this) {
            if (it != null) {
                val device = devices.find { device -> device.mac == it.mac }
                if (device != null) {
                    val index = devices.indexOf(device)
                    devices[index] = it
                } else {
                    devices.add(it)
                }
                refreshList()
            }
        }
        mViewModel.bindSuccess.observe(this) {
            // Locks the view model whichever way the bind ended, the same as the dialog timeout
            // does.
            mViewModel.lock = true
            if (it) {
                //绑定成功
                if (mViewModel.currentBikeInfo != null && mViewModel.currentBikeInfo?.bindBo != null) {
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(1000)
                        showToast("绑定成功")
                        PreferencesUtil.putBoolean(
                            this@ScanDeviceActivity,
                            PreferencesUtil.SHOW_PICK_COMBO,
                            true
                        )

                        mViewModel.apiLoading.postValue(false)

                        // Only type 1 bikes with induction unlock enabled post LockEvent(true),
                        // before the screen finishes.
                        if (mViewModel.currentBikeInfo?.type == 1 && GlobalVariableManager.getC6().isInductionUnlock) {
                            EventBus.getDefault().post(LockEvent(true))
                        }

                        finish()
                    }
                }
            } else {
                // 绑定失败
                if (mViewModel.currentBikeInfo != null) {
                    selectDevice = null
                    try {
                        // The HID disconnect needs API P (28) or later, and from S on it also
                        // needs BLUETOOTH_CONNECT to be granted. When either check fails, the HID
                        // step is skipped and the rest of the teardown still runs.
                        if (mViewModel.currentBikeInfo != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(
                                this,
                                Manifest.permission.BLUETOOTH_CONNECT
                            ) == PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        ) {
                            // 断开车辆的 HID 连接
                            val macAddress =
                                StringUtils.formatHexToMacAddress(mViewModel.currentBikeInfo!!.mac)
                            val mBluetoothHidManager = BluetoothHidManager(this@ScanDeviceActivity)
                            mBluetoothHidManager.connectHidDeviceService()
                            // The MAC is only disconnected once the HID service reports that it is
                            // connected. A report of false leaves the HID link as it is.
                            mBluetoothHidManager.setOnHidServiceConnectionListener(
                                object : OnHidServiceConnectionListener {
                                    override fun onServiceConnected(isConnected: Boolean) {
                                        if (isConnected) {
                                            mBluetoothHidManager.disconnectHidDevice(macAddress)
                                        }
                                    }
                                })
                        }
                        // Type 1 bikes get the view model command with arguments "16" and "01",
                        // and their service is unbound. Other types remove the shared connection
                        // view model.
                        if (mViewModel.currentBikeInfo?.type == 1) {
                            mViewModel.sendComment("16", "01")
                            unbindService()
                        } else {
                            App.instance.bleServiceInstance.globalConnectionViewModel?.remove()
                        }
                        mViewModel.bikeInfo = null
                        EventBus.getDefault().post(UnbindEvent(true))
                    } catch (e: Exception) {
                        // Any exception in the teardown is logged and not rethrown. apiLoading is
                        // cleared and the screen is finished either way.
                        Timber.e(e, "unbind after failed bind")
                    }
                    mViewModel.apiLoading.postValue(false)
                    finish()
                }
            }
        }
    }

    private fun refreshList() {
        if (devices.size > 1) {
            // Descending by rssi, so the strongest signal is first. Entries with a null rssi sort
            // last, and the sort is stable, so equal values keep their arrival order.
            devices.sortByDescending {
                it.bleDevice?.rssi
            }
        }
        // Swaps the scan animation for the list once at least one device is known.
        binding.scan.visibility = View.GONE
        binding.recycleDevice.visibility = View.VISIBLE
        adapter?.submitList(devices)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ConnectEvent) {
        if (event.success) {
            // Binding starts 1 s after a successful connect. If currentBikeInfo is null by then, no
            // bind call is made. Type 1 uses the one-argument call, and all other types pass true.
            GlobalScope.launch {
                delay(1000)
                val bikeInfo = mViewModel.currentBikeInfo ?: return@launch
                if (bikeInfo.type == 1) {
                    mViewModel.bindDevice(bikeInfo)
                } else {
                    mViewModel.bindDevice(bikeInfo, true)
                }
            }
        } else {
            // A failed connect resets the flow in the same way as the bind dialog's timeout.
            // Posting null to bindDevice is ignored by its observer, so the list is kept.
            dialog?.dismiss()
            showToast("绑定失败")
            mViewModel.scanMac.postValue("")
            mViewModel.bindDevice.postValue(null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bleDevice: BLEDevice) {
        // Filters duplicates by address, because a scan reports the same device many times. Only
        // the first sighting asks the view model for device details by MAC.
        if (!devices.any { it.mac == bleDevice.bluetoothDevice.address }) {
            mViewModel.getDeviceByMac(bleDevice)
            devices.add(
                ScanViewModel.BindDevice(
                    bleDevice.bluetoothDevice.address,
                    bleDevice
                )
            )
            runOnUiThread {
                refreshList()
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceConnect(event: ServiceEvent) {
        // Once the service is up, this resumes the pending device if one is selected, or starts a
        // fresh scan. If Bluetooth is off, it turns the adapter on directly instead.
        if (event.success) {
            val bluetoothManager =
                getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter
            if (bluetoothAdapter.isEnabled) {
                if (selectDevice != null) {
                    connectDevice(selectDevice!!)
                } else {
                    startScan()
                }
            } else {
                //重新打开蓝牙
                bluetoothAdapter.enable()
            }
        }
    }

    /**
     * The scan runs for 15 s, and the countdown below runs 15 one-second ticks. The result screen
     * therefore appears at about the time the scan stops. Cancelling the old job first keeps a
     * second tap from running two countdowns.
     */
    private fun startScan() {
        timerJob?.cancel()
        timerJob = null

        binding.recycleDevice.visibility = View.GONE
        binding.tvBind.visibility = View.GONE
        binding.ivEmpty.visibility = View.GONE
        binding.scan.visibility = View.VISIBLE
        binding.loading.visibility = View.VISIBLE
        binding.hand.visibility = View.GONE
        binding.tvContent.text = getString(R.string.scan_help_content)

        binding.scan.playAnimation()
        binding.bg.setBackgroundResource(R.drawable.bg_scan_gray)
        BluetoothService.scan(15000L)

        // This scope is not tied to the activity's lifecycle, so onDestroy has to cancel timerJob.
        // Without that, the countdown would keep touching the binding after the screen is gone.
        timerJob = CoroutineScope(Dispatchers.Main).launch {
            seconds = 15
            // Shows 15, 14 and so on down to 1. The loop exits after the tick that takes seconds
            // to 0, so 0 is never displayed.
            while (seconds > 0) {
                binding.tvTitle.text = getString(R.string.scan_title_time, seconds)
                delay(1000L)
                seconds -= 1
            }
            // Devices found during the countdown are already listed by refreshList. This branch
            // only sets the final title and shows the rescan button.
            if (devices.isEmpty()) {
                binding.tvBind.visibility = View.VISIBLE
                binding.hand.visibility = View.VISIBLE
                binding.hand.playAnimation()
                binding.tvTitle.text = getString(R.string.scan_not_found)
                binding.ivEmpty.visibility = View.VISIBLE
                binding.scan.visibility = View.GONE
                val msg = getString(R.string.bluetooth_not_found)
                // Newlines in the resource become <br/> before HTML parsing, because HTML parsing
                // would otherwise fold them into spaces.
                val spanned =
                    HtmlCompat.fromHtml(msg.replace("\n", "<br/>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
                val spannable = SpannableString(spanned)
                val keyword = "搜索帮助"
                val startIndex = spanned.toString().indexOf(keyword)
                // The keyword is 4 characters, so a match at index 10 makes characters 10 to 13
                // clickable. With no match, tvContent keeps the scan help text set at the start of
                // startScan.
                if (startIndex >= 0) {

                    spannable.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            startActivity(
                                Intent(
                                    this@ScanDeviceActivity,
                                    WebActivity::class.java
                                )
                                    .putExtra(
                                        "url",
                                        "https://h5.example#/pages/searchHelp/index?brand=demo"
                                    )
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // Drops the link underline but keeps the rest of the default link
                            // styling.
                            ds.isUnderlineText = false
                        }
                    }, startIndex, startIndex + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    binding.tvContent.text = spannable
                    binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
                }
                binding.bg.setBackgroundResource(R.drawable.bg_scan)
                binding.loading.visibility = View.GONE
            } else {
                // Shows the number of devices in the list, for example 3 when three distinct MACs
                // were seen.
                binding.tvTitle.text = getString(R.string.choose_your_device, devices.size)
                binding.loading.visibility = View.GONE
                binding.tvBind.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Any service bound earlier is released before permissions are asked again. twice is 0 on a
     * first call, and 1 marks the single allowed retry.
     */
    private fun initPermission(twice: Int? = 0) {
        unbindService()
        checkPermissionCallback(this,
            object : BaseActivity.OnPermissionListener {
                override fun onGranted(permissions: Array<out String>, isAllGranted: Boolean) {
                    if (isAllGranted) {
                        dismissPermissions()
                        //初始化蓝牙
                        initBluetooth()
                    }
                }

                override fun onDenied(permissions: Array<out String>): Int {
                    dismissPermissions()
                    // If fine location is the only denied permission, the request is retried once
                    // with twice set to 1, and 1 is returned. Every other denial, and any second
                    // denial, returns 0.
                    if (permissions.size == 1 && permissions[0] == Manifest.permission.ACCESS_FINE_LOCATION) {
                        if (twice!! == 0) {
                            initPermission(1)
                            return 1
                        }
                    }
                    return 0
                }
            },
            "蓝牙与地理位置权限使用说明",
            "为了让“${getString(R.string.app_name)}”能为您提供完整的蓝牙体验，我们需要以下权限：\n" +
                    "位置信息： Android 系统要求在扫描蓝牙设备时获取位置权限，以便发现附近的设备。您的精确位置不会被收集或共享。\n" +
                    "蓝牙扫描和连接： 允许“${getString(R.string.app_name)}”发现并连接您需要的蓝牙设备。",
            "权限未获取会影响到App正常使用，请前往设置！",
            *permissions)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any successful result finishes this screen, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        timerJob?.cancel()
        timerJob = null
        dialog?.let {
            if (it.isAdded && it.isVisible) {
                it.dismiss()
            }
        }
        BluetoothService.stopDiscoveryDevice()
        ProgressDialogUtil.dismiss()
        App.instance.setIsBinding(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array makes no further call. One denied permission with no rationale
        // left opens the settings dialog and returns at once, so later permissions are not
        // checked.
        if (grantResults.isNotEmpty()) {
            val deniedPermissions = mutableListOf<String>()
            for (i in grantResults.indices) {
                val permission = permissions[i]
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //用户拒绝了授权，可以展示具体哪个权限的功能无法使用
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        // 用户选择了不再询问，引导前往设置
                        showGoToSettingsDialog()
                        return
                    }
                    if (!deniedPermissions.contains(permission)) {
                        deniedPermissions.add(permission)
                    }
                }
            }
            dismissPermissionWindow()
            // When everything is granted, Bluetooth setup starts. Otherwise initPermission(1) asks
            // again, and with twice set to 1 its own onDenied will not retry.
            if (deniedPermissions.isEmpty()) {
                dismissPermissions()
                //初始化蓝牙
                initBluetooth()
            } else {
                initPermission(1)
            }
        }
    }

    /**
     * Restarts the permission check once Bluetooth is reported as turned on.
     */
    override fun bluetoothOpen() {
        super.bluetoothOpen()
        initPermission()
    }

    /**
     * Only a visible earlier dialog is dismissed before it is replaced. A timeout resets scanMac
     * and bindDevice and locks the view model, as a failed ConnectEvent does, but this timeout
     * does not dismiss the dialog itself.
     */
    fun bindDevice(bleDevice: BLEDevice) {
        if (dialog != null && dialog!!.isVisible) {
            dialog!!.dismiss()
        }
        dialog = BindDeviceDialog(bleDevice.bluetoothDevice.name)
        dialog?.setListener(object : BindDeviceDialog.BindDeviceDialogListener {
            override fun onTimeout() {
                mViewModel.lock = true
                showToast("绑定失败")
                mViewModel.scanMac.postValue("")
                mViewModel.bindDevice.postValue(null)
            }
        })
        // Shows the dialog even if the activity state is already saved, because this can run from
        // a list click while the screen is pausing.
        dialog?.showAllowingStateLoss(supportFragmentManager, "confirmDialog")
        connectDevice(bleDevice)
        // Discovery is stopped after the connect call, so the list stops growing while the bind is
        // in progress.
        BluetoothService.stopDiscoveryDevice()
    }

    inner class BindDeviceAdapter : BaseQuickAdapter<ScanViewModel.BindDevice, QuickViewHolder>() {
        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: ScanViewModel.BindDevice?
        ) {
            // Entries with no model name fall back to the generic device name and the built-in
            // device image.
            val modelName = item?.modelName
            holder.setText(R.id.tv_device_model,
                if (modelName.isNullOrEmpty()) {
                    getString(R.string.device_name)
                } else {
                    modelName
                })
            // Loads the model image from the resource host with a query asking for a resize to fit
            // 300 by 300. If the load fails, the built-in device image is used.
            Glide.with(this@ScanDeviceActivity)
                .load(
                    if (modelName.isNullOrEmpty())
                        R.mipmap.ic_device
                    else
                        "https://resource.example/" + item?.modelImgUrl + "?x-image-process=image/resize,m_lfit,h_300,w_300"
                )
                .error(R.mipmap.ic_device)
                .into(holder.getView<ImageView>(R.id.iv_device))

            val boxDeviceId = item?.boxDeviceId
            // The 4G badge is shown only for entries with a non-empty boxDeviceId.
            holder.setGone(R.id.iv_4g, boxDeviceId.isNullOrEmpty())
            holder.setText(R.id.tv_name, item?.bleDevice?.bluetoothDevice?.name)
            holder.setText(R.id.tv_mac, item?.bleDevice?.bluetoothDevice?.address)

            // Hides the loading image and starts binding this entry. Entries without a BLEDevice
            // ignore the tap.
            holder.getView<TextView>(R.id.tv_connect).setOnClickListener {
                binding.loading.visibility = View.GONE
                item?.bleDevice?.let {
                    bindDevice(it)
                }
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_scan, parent)
        }
    }

    /**
     * Repeats the Bluetooth check from initEvent after the video dialog closes. If Bluetooth is
     * off, it offers the enable prompt; otherwise it starts the permission check.
     */
    override fun onDialogDismissed() {
        val bluetoothManager =
            getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        if (!bluetoothAdapter.isEnabled) {
            showDialog(getString(R.string.bluetooth_disconnect),
                getString(R.string.confirm),
                getString(R.string.cancel),
                object : BottomDialog.ConfirmationDialogListener {
                    override fun onConfirm() {
                        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        startActivity(enableBtIntent)
                    }

                    override fun onCancel() {
                        //do nothing
                    }
                }
            )
        } else {
            initPermission()
        }
    }
}
