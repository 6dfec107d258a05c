/*
 * Runs the firmware-update screen for the current bike. It lists the Bluetooth and 4G packages
 * from the view model's updateInfo, downloads the chosen Bluetooth image into the external cache
 * and hands it to one of three OTA routes. Type-0 bikes use connectionViewModel and
 * OtaDialogFragment. Other bikes use FotaUploader when BluetoothService.otaService contains "2600"
 * and ArwBleManager otherwise, and both report into the OtaDialog tagged "OtaProgressDialog".
 * After a successful update or a confirmed check, the activity disconnects and scans for 15 s,
 * reading type and version from the advertisement for checkBBOta, while dismissRunnable clears the
 * loading state if nothing usable arrives.
 */
package com.velvomex.smartbike.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ixvera.blesdk.common.Response
import com.ixvera.blesdk.common.value.CommonResult
import com.ixvera.blesdk.component.OtaDialogFragment
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityDeviceUpdateBinding
import com.velvomex.smartbike.net.model.DeviceBluetoothOta
import com.velvomex.smartbike.util.ConnectEvent
import com.velvomex.smartbike.util.DownloadUtils
import com.velvomex.smartbike.util.ScanMacEvent
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.util.ota.ArwBleManager
import com.velvomex.smartbike.util.ota.BleService
import com.velvomex.smartbike.util.ota.FotaState
import com.velvomex.smartbike.util.ota.FotaUploader
import com.velvomex.smartbike.util.ota.OtaEvent
import com.velvomex.smartbike.util.ota.OtaEventListener
import com.velvomex.smartbike.viewmodel.UpdateViewModel
import com.velvomex.smartbike.widget.BottomDialog
import com.velvomex.smartbike.widget.OtaDialog
import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.bluetooth.OnHidServiceConnectionListener
import com.fenvavex.protocol.GlobalVariableManager

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * As an OtaDialogFragment.OnResultListener it receives results in onOtaResult, which only shows a
 * toast and clears App's binding flag.
 */
class UpdateActivity : BaseActivity<UpdateViewModel, ActivityDeviceUpdateBinding>(), OtaDialogFragment.OnResultListener {


    override fun getViewBinding(): ActivityDeviceUpdateBinding =
        ActivityDeviceUpdateBinding.inflate(layoutInflater)

    /**
     * Single instance made in onCreate. entryOad shows it under the tag "OtaProgressDialog", and
     * the progress handlers look it up by that same tag, so the tag strings must stay identical.
     */
    var otaDialog: OtaDialog? = null

    /**
     * Download URL of the top Bluetooth package, set by the Bluetooth update button just before
     * startOTA.
     */
    var path = ""
    /**
     * Set by entryOad. The ArwBleManager route reads the file on connection, and the FotaUploader
     * route reads it when the connection EventBus event reports success.
     */
    var otaPath = "" // 固件路径（文件）
    /**
     * Read once in initEvent. Containing "2600" selects FotaUploader, any other non-null value
     * selects ArwBleManager, and null sets up neither.
     */
    var service: String? = ""
    /**
     * Starts from the "isConnect" extra and follows ConnectEvent through onDeviceStateUpdate; the
     * check-update confirmation dialog appears only while it is true.
     */
    var connected = false

    /**
     * Main-looper handler that times the 2 s reconnect delays and the 15 s scan fallback;
     * onDestroy removes every callback on it.
     */
    private val dismissHandler = Handler(Looper.getMainLooper())
    /**
     * Fallback posted 15000 ms after each reconnect scan starts. A ScanMacEvent carrying at least
     * seven manufacturer bytes removes it before it runs.
     */
    private val dismissRunnable = Runnable {
        mViewModel.apiLoading.postValue(false)
        otaDialog?.dismiss()
    }
    /**
     * Created only on the "2600" route; elsewhere it stays null, so the safe calls to startFota do
     * nothing.
     */
    var fotaUploader: FotaUploader? = null
    /**
     * Assigned only on the non-"2600" route. Reading it before assignment throws, which the try in
     * onDestroy absorbs.
     */
    private lateinit var bleManager: ArwBleManager

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        connected = intent.getBooleanExtra("isConnect", false)
        otaDialog = OtaDialog.newInstance()
    }

    override fun initEvent() {
        super.initEvent()
        service = BluetoothService.otaService
        service?.let { bleService: String ->
            if (bleService.contains("2600")) {


                // Maps FotaUploader's BleService calls onto BluetoothService: control commands
                // wait for a reply, data is written without response, and segment length is capped
                // at 256.
                fotaUploader = FotaUploader(object : BleService {
                    override suspend fun writeControlCommand(command: ByteArray): ByteArray {
                        return BluetoothService.writeOtaWithRequest(command)
                    }

                    override suspend fun writeDataWithoutResponse(
                        data: ByteArray,
                        isRead: Boolean?
                    ) {
                        // The third flag is false only when GlobalVariableManager's C7 company
                        // equals "B5".
                        BluetoothService.writeOtaCommand(
                            data,
                            isRead,
                            GlobalVariableManager.getC7().company != "B5"
                        )
                    }

                    override suspend fun readData(): ByteArray {
                        return BluetoothService.readOtaData()
                    }

                    override val segDataLengthMax: Int
                        get() = 256
                })
                // Collection lives with the activity's lifecycle. Only Progress, Finished and
                // Error change the UI; the other states are ignored.
                lifecycleScope.launch {

                    fotaUploader?.fotaState?.collect { state ->
                        when (state) {
                            is FotaState.Idle -> {
                            }

                            is FotaState.Connecting -> {
                            }

                            is FotaState.Connected -> {
                            }

                            is FotaState.Transferring -> {
                            }

                            is FotaState.Progress -> {
                                // toInt truncates, so 42.9 shows as 42.
                                val p = state.percentage
                                val dialog = supportFragmentManager.findFragmentByTag("OtaProgressDialog") as? OtaDialog
                                dialog?.updateProgress(p.toInt())
                            }

                            is FotaState.IntegrityChecking -> {
                            }

                            is FotaState.Finished -> {
                                // The binding flag is cleared for both outcomes, before the
                                // success branch.
                                App.instance.setIsBinding(false)
                                if (state.success) {
                                    mViewModel.apiLoading.postValue(false)
                                    showToast("更新成功")
                                    mViewModel.isProcessed.set(false)
                                     isUpdate = true
                                    // currentBikeInfo must be non-null here or !! throws. Its hex
                                    // MAC is formatted before being re-registered.
                                    mViewModel.updateMacAddress(StringUtils.formatHexToMacAddress(mViewModel.currentBikeInfo!!.mac))

                                    val dialog =
                                        supportFragmentManager.findFragmentByTag("OtaProgressDialog") as? OtaDialog
                                    if (dialog != null) {
                                        dialog.updateStage("更新成功正在重新连接设备")
                                        dialog.showAsIndeterminate()
                                    }
                                    // Scan and fallback both use 15000, so the dialog closes when
                                    // a scan ends without a usable advertisement.
                                    BluetoothService.scan(15000)
                                    dismissHandler.postDelayed(dismissRunnable, 15000)


                                } else {
                                    showToast("更新失败")
                                    otaDialog?.dismiss()
                                    mViewModel.apiLoading.postValue(false)
                                }
                            }

                            is FotaState.Error -> {
                                mViewModel.apiLoading.postValue(false)
                                App.instance.setIsBinding(false)
                                showToast("更新失败")
                                otaDialog?.dismiss()
                            }
                        }
                    }
                }
            } else {
                // 初始化升级库
                bleManager = ArwBleManager.getInstance(this@UpdateActivity)

                // 设置升级监听
                bleManager.setListener(object : OtaEventListener {
                    override fun onOtaEvent(event: OtaEvent) {
                        // 必须在主线程操作UI
                        lifecycleScope.launch(Dispatchers.Main) {
                            // Drives the handshake in order: connection starts parsing the file,
                            // then firmware info is sent, then the first packet, with each step
                            // only after the manager signals readiness.
                            when (event) {
                                is OtaEvent.ConnectionChanged -> {
                                    if (event.isConnected) {
                                        // 连接后立即开始解析
                                        val bytes = File(otaPath).readBytes()
                                        // The whole firmware file at otaPath is read into memory;
                                        // entryOad set that path before connecting.
                                        bleManager.startOtaProcess(bytes)
                                    } else {
                                        // A disconnect only clears the loading state; the progress
                                        // dialog stays open.
                                        this@UpdateActivity.mViewModel.apiLoading.postValue(false)
                                    }
                                }

                                is OtaEvent.ReadyToSendFirmwareInfo -> {
                                    bleManager.sendFirmwareInfo()
                                }

                                is OtaEvent.ReadyToSendFirstPacket -> {
                                    bleManager.sendFirstPacket()
                                }
                                is OtaEvent.OtaProgress -> {
                                    // Integer percent. For example, 37 of 150 packets gives 3700 /
                                    // 150 = 24.
                                    val percent = (event.sentPackets * 100) / event.totalPackets
                                    val dialog =
                                        supportFragmentManager.findFragmentByTag("OtaProgressDialog") as? OtaDialog
                                    dialog?.updateProgress(percent)
                                }
                                is OtaEvent.OtaFinished -> {
                                    // Unlike the FotaUploader route, the binding flag is not
                                    // cleared here; isUpdate makes the next ScanMacEvent clear it.
                                    if (event.success) {
                                        mViewModel.isProcessed.set(false)
                                        isUpdate = true
                                        showToast("更新成功")
                                        mViewModel.updateMacAddress(StringUtils.formatHexToMacAddress(mViewModel.currentBikeInfo!!.mac))
                                        val dialog =
                                            supportFragmentManager.findFragmentByTag("OtaProgressDialog") as? OtaDialog
                                        if (dialog != null) {
                                            dialog.updateStage("更新成功正在重新连接设备")
                                            dialog.showAsIndeterminate()
                                        }
                                        BluetoothService.scan(15000)
                                        dismissHandler.postDelayed(dismissRunnable, 15000)

                                    } else {
                                        showToast("更新失败")
                                        otaDialog?.dismiss()
                                        this@UpdateActivity.mViewModel.apiLoading.postValue(false)
                                    }
                                }
                                is OtaEvent.Error -> {
                                    showToast("更新失败")
                                    otaDialog?.dismiss()
                                    this@UpdateActivity.mViewModel.apiLoading.postValue(false)
                                }
                            }
                        }
                    }
                })
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Back clears the binding flag and finishes, and the key is still passed on to super.
            KeyEvent.KEYCODE_BACK -> {
                App.instance.setIsBinding(false)
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Keeps connected in step with the Bluetooth link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ConnectEvent) {
        onDeviceStateUpdate(event.success)
    }

    override fun initData() {
        super.initData()
        // Closes the screen once the view model reports a successful update.
        mViewModel.updateSuccess.observe(this) { bl: Boolean ->
            if (bl) finish()
        }
        binding.ivBack.setOnClickListener {
            App.instance.setIsBinding(false)
            finish()
        }
        // Type-0 bikes hide the manual check and run checkOta each time ECU support data is
        // emitted, using the firmware version from connectionViewModel.
        if (mViewModel.currentBikeInfo != null && mViewModel.currentBikeInfo!!.type == 0) {
            binding.checkUpdate.visibility = View.GONE
            binding.updateTip.visibility = View.GONE
            connectionViewModel?.getEcuSupportData()
                ?.observe(this@UpdateActivity) {
                    mViewModel.checkOta(connectionViewModel!!.getFirmwareVersion())
                }
        } else {

            binding.checkUpdate.visibility = View.VISIBLE
            binding.updateTip.visibility = View.VISIBLE
            binding.checkUpdate.setOnClickListener { view: View? ->

                // Without the type-0 SDK there is no connection view model to read a version from.
                mViewModel.checkOta(connectionViewModel?.getFirmwareVersion() ?: "")
                // Without a connection the click only runs checkOta; the confirm step needs a live
                // link to send its commands.
                if (connected) {

                    showDialog(getString(R.string.check_update_content), getString(R.string.confirm), getString(R.string.cancel), object :
                        BottomDialog.ConfirmationDialogListener {
                        override fun onConfirm() {
                            // Two commands go out first. The disconnect then waits 200 ms in
                            // GlobalScope, which is not cancelled if the activity closes in that
                            // time.
                            mViewModel.sendComment("0A","00")
                            mViewModel.sendComment("16","01")
                            showLoadingDialog("检查更新")
                            GlobalScope.launch {
                                delay(200)
                                disconnectBluetooth()
                            }
                        }

                        override fun onCancel() {

                        }

                    })
                }
            }
        }

        // Each emission clears the loading state, hides the manual check and rebuilds both lists.
        mViewModel.updateInfo.observe(this) {
            mViewModel.apiLoading.postValue(false)

            try {

                // Any exception from dismiss is swallowed so the lists are still built.
                otaDialog?.dismiss()
            } catch (e: Exception) {

            }
            binding.tvUpdateNum.visibility = View.VISIBLE
            binding.checkUpdate.visibility = View.GONE
            binding.updateTip.visibility = View.GONE
            // bluetooth is 0 or 1, and the 4G list adds one more; for example, both lists present
            // makes totalUpdate 2.
            var bluetooth = 0
            val bluetoothOtas = it.deviceBluetoothOta
            if (bluetoothOtas != null && bluetoothOtas.isNotEmpty()) {

                binding.rlBluetooth.visibility = View.VISIBLE
                binding.recycleBluetooth.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                adapterBluetooth = UpdateAdapter()
                binding.recycleBluetooth.adapter = adapterBluetooth
                // The list is shown reversed, and the button takes the same first element of the
                // reversed list, so the row at the top is the package installed.
                adapterBluetooth?.submitList(bluetoothOtas.reversed())
                // Only the first file of that entry is used; a null file list, file or URL makes
                // the click do nothing.
                binding.tvBluetoothUpdate.setOnClickListener { view: View? ->
                    bluetoothOtas.reversed()[0].fileInfoList?.get(0)?.fileUrl?.let { url ->

                        path = url
                        startOTA()

                    }
                }
                bluetooth = 1
            } else {
                binding.rlBluetooth.visibility = View.GONE
            }

            var totalUpdate = bluetooth
            val fourg = it.device4GOta

            if (fourg != null && fourg.isNotEmpty()) {
                totalUpdate = bluetooth + 1
                binding.rl4g.visibility = View.VISIBLE
                binding.recycle4g.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                adapter4G = UpdateAdapter()
                binding.recycle4g.adapter = adapter4G
                adapter4G?.submitList(fourg.reversed())
                // The loading dialog is shown before the null checks, and update4g receives the
                // top entry's version and its first file info.
                binding.tv4gUpdate.setOnClickListener { view: View? ->
                    showLoadingDialog("升级中...")
                    fourg.reversed()[0]?.fileInfoList?.let {
                        fourg.reversed()[0]?.version?.let { version ->
                            mViewModel.update4g(version, it[0])

                        }

                    }

                }
            } else {
                binding.rl4g.visibility = View.GONE
            }

            // Shows the count of categories with updates, or the all-updated string when there are
            // none.
            if (totalUpdate > 0) {
                binding.tvUpdateNum.text = getString(R.string.device_update_num, totalUpdate)
            } else {
                binding.tvUpdateNum.text = getString(R.string.update_all_update)
            }
        }
    }

    override fun onDeviceStateUpdate(isConnect: Boolean) {
        super.onDeviceStateUpdate(isConnect)
        // Keeps base handling and records the state for the check-update click.
        connected = isConnect
    }


    var adapterBluetooth: UpdateAdapter? = null
    var adapter4G: UpdateAdapter? = null
    var isUpdate = false
    /**
     * Shared by both lists. Each row shows the version and renders the server content through
     * Html.fromHtml so its markup appears formatted.
     */
    inner class UpdateAdapter : BaseQuickAdapter<DeviceBluetoothOta, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_update, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DeviceBluetoothOta?) {
            holder.setText(R.id.tv_version, item?.version)
            val content = holder.getView<TextView>(R.id.tv_content)
            content.text = Html.fromHtml(item?.content)
        }

    }

    /**
     * Clears the binding flag and pending timers before unregistering, so no fallback runs after
     * destruction. The bleManager calls sit in a try because that field may be unassigned.
     */
    override fun onDestroy() {
        App.instance.setIsBinding(false)
        dismissHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        try {
            bleManager.disconnect()
            bleManager.setListener(null)
        } catch (e: Exception) {

        }
        super.onDestroy()
    }

    /**
     * Downloads the file at path into the external cache. Progress is ignored, success passes the
     * local path to entryOad, and failure clears loading with a toast.
     */
    private fun startOTA() {
        showLoadingDialog("下载固件中...")
        DownloadUtils.getInstance().download(path, externalCacheDir?.absolutePath, object : DownloadUtils.OnDownloadListener {

            override fun onDownloadSuccess(file: File?) {

                entryOad(file?.absolutePath)
            }

            override fun onDownloading(progress: Int) {}
            override fun onDownloadFailed() {
                mViewModel.apiLoading.postValue(false)
                showToast("固件更新包下载失败")
            }
        })
    }

    /**
     * Works only on API 28 and above. Once the HID service connects, whatever isConnected says, it
     * disconnects the HID device for the bike's MAC, sets the binding flag and drops BLE. After 2
     * s it re-registers the MAC and starts the 15 s scan with its fallback.
     */
    fun disconnectBluetooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val mac = StringUtils.formatHexToMacAddress(mViewModel.currentBikeInfo!!.mac)
            val bluetoothHidManager = BluetoothHidManager(this)
            bluetoothHidManager.connectHidDeviceService()
            bluetoothHidManager.setOnHidServiceConnectionListener(object : OnHidServiceConnectionListener {
                override fun onServiceConnected(isConnected: Boolean) {
                    bluetoothHidManager.disconnectHidDevice(mac)
                    App.instance.setIsBinding(true)
                    BluetoothService.disconnect()
                    dismissHandler.postDelayed({
                        mViewModel.updateMacAddress(StringUtils.formatHexToMacAddress(mViewModel.currentBikeInfo!!.mac))
                        BluetoothService.scan(15000)
                        dismissHandler.postDelayed(dismissRunnable, 15000)
                    }, 2000)
                }
            })
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ScanMacEvent) {
        // Only the first manufacturer-specific record is read; bytes at index 5 and 6 carry type
        // and version.
        val specificData = event.bleDevice.scanRecordUtil.manufacturerSpecificData
        val bytes = if (specificData.size() > 0) event.bleDevice.scanRecordUtil.getManufacturerSpecificData(specificData.keyAt(0)) else null
        // Without a version in the first manufacturer data the scan and its 15 s dismiss go on.
        if (bytes == null || bytes.size < 7) return
        // Once a usable advertisement is seen, the fallback is cancelled and the loading state is
        // left to checkBBOta's result.
        dismissHandler.removeCallbacks(dismissRunnable)

        BluetoothService.stopDiscoveryDevice()
        val bleDevice = event.bleDevice
        // Each value is a single byte converted by toHexString.
        val type = toHexString(byteArrayOf(bytes[5]))
        val version = toHexString(byteArrayOf(bytes[6]))
        Timber.tag("DeviceOta").d("type=$type&version=$version")
        // Passes the scanned device's own address along with type and version.
        mViewModel.checkBBOta(type, version, bleDevice.bluetoothDevice.address)
        // Set only after a successful Bluetooth update, so a plain check keeps the binding flag as
        // it was.
        if(isUpdate){
            App.instance.setIsBinding(false)
        }
    }

    /**
     * Needs a non-null path, since !! throws otherwise. Type-0 bikes go through
     * connectionViewModel; every other bike disconnects and reconnects on its OTA route.
     */
    fun entryOad(filePathOrUri: String?) {
        otaPath = filePathOrUri!!
        if (mViewModel.currentBikeInfo != null && mViewModel.currentBikeInfo!!.type == 0) {
            // The chain must run in order: enter OTA mode, check for a bound MAC and a previously
            // scanned device, call remove, then show the OTA fragment.
            val response = connectionViewModel!!.enterOtaMode()
            response.observe(this) { response: Response<CommonResult> ->

                if (!response.isCommonOK()) {
                    showToast("进入固件升级模式失败")
                } else {
                    val mac = mViewModel.currentBikeInfo?.mac ?: ""
                    if (mac == "") {
                        showToast("未绑定设备")
                        return@observe
                    }
                    val scanDevice = App.instance.scanDevice
                    if (scanDevice == null) {
                        showToast("未连接过的设备")
                        return@observe
                    }

                    val data = connectionViewModel!!.remove()
                    // The Boolean result is ignored; any emission opens the fragment with the
                    // downloaded file.
                    data.observe(this@UpdateActivity) { _: Boolean ->
                        mViewModel.apiLoading.postValue(false)
                        App.instance.setIsBinding(true)
                        OtaDialogFragment.getInstance(
                            scanDevice, filePathOrUri,
                            false,
                            0
                        ).show(supportFragmentManager, "ota_fragment")
                    }
                }
            }
        } else {
            // The progress dialog is shown indeterminate until the route reports progress.
            try {
                mViewModel.apiLoading.postValue(false)
                otaDialog?.show(supportFragmentManager, "OtaProgressDialog")

                val dialog = otaDialog
                if (dialog != null) {
                    dialog.updateStage("升级中请靠近车辆并不要离开此界面...")
                    dialog.showAsIndeterminate()
                }
                // The binding flag is set before the deliberate disconnect and cleared by the
                // Finished, Error, back and destroy paths.
                App.instance.setIsBinding(true)
                BluetoothService.disconnect()
                // After 2 s the MAC is reconnected through connectOta for "2600" or
                // bleManager.connect otherwise. Nothing happens if the bike info or service is
                // null.
                Handler().postDelayed({
                    mViewModel.currentBikeInfo?.let {
                        service?.let { bleService ->
                            if (bleService.contains("2600")) {
                                BluetoothService.connectOta(StringUtils.formatHexToMacAddress(it.mac))
                            } else {
                                bleManager.connect(StringUtils.formatHexToMacAddress(it.mac))
                            }
                        }
                    }
                }, 2000)
            } catch (e: Exception) {
                // Any failure while showing or scheduling closes the dialog; loading was already
                // cleared above.
                otaDialog?.dismiss()
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: com.velvomex.smartbike.util.OtaEvent){
        if(event.success){
            runOnUiThread {

                lifecycleScope.launch {
                    fotaUploader?.startFota(File(otaPath), null)
                }
            }

        }else{
            // With no updateInfo yet the failure counts as a failed check, reported after 15000
            // ms; otherwise it is reported as a failed update at once.
            if(mViewModel.updateInfo.value == null){
                binding.ivBack.postDelayed({
                    showToast("检查更新失败")
                    App.instance.setIsBinding(false)
                    mViewModel.apiLoading.postValue(false)
                },15000)
            }else{
                binding.ivBack.post {
                    showToast("更新失败")
                    App.instance.setIsBinding(false)
                    mViewModel.apiLoading.postValue(false)
                }

            }

        }
    }

    /**
     * Result of the type-0 OTA fragment. Both outcomes show a toast and clear the binding flag.
     */
    override fun onOtaResult(success: Boolean) {
        if (success) {
            showToast(this.getText(R.string.update_success).toString())
        } else {
            showToast(this.getText(R.string.update_fail).toString())
        }
        App.instance.setIsBinding(false)


    }


}
