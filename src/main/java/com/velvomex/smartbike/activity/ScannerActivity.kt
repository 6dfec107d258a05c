/*
 * Scans a QR code from the camera or from an album image and uses its text to bind a device. When
 * the launching intent carries is4g as true, the raw text goes back to the caller as SCAN_RESULT
 * and nothing is bound. Otherwise the text goes to the view model's getMacByCode, and the
 * resulting scanMac value drives the rest: validate, show the bind dialog, start a Bluetooth scan,
 * take the ScanMacEvent device, connect, then bind on a ConnectEvent. The bindSuccess observer
 * then either finishes the page or undoes the connection. The isScanned flag, barcodeView
 * pause/resume and decodeSingle together make sure only one code is handled at a time, and the
 * failure paths shown clear and re-arm them.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Size
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityScanBinding
import com.velvomex.smartbike.util.ConnectEvent
import com.velvomex.smartbike.util.LockEvent
import com.velvomex.smartbike.util.ScanMacEvent
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.util.UnbindEvent
import com.velvomex.smartbike.viewmodel.QrViewModel
import com.velvomex.smartbike.widget.BindDeviceDialog
import com.fenvavex.bluetooth.BLEDevice
import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.bluetooth.OnHidServiceConnectionListener
import com.fenvavex.protocol.GlobalVariableManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 二维码扫描页面：扫码（或从相册识别）获取设备 MAC 地址并绑定设备
 */
class ScannerActivity : BaseActivity<QrViewModel,ActivityScanBinding>() ,DecoratedBarcodeView.TorchListener,  BarcodeCallback {

    /**
     * Supplies the layout binding that initView reads through binding.
     */
    override fun getViewBinding() = ActivityScanBinding.inflate(layoutInflater)

    // 条形码扫描器视图
    private lateinit var barcodeView: DecoratedBarcodeView

    // 用于管理摄像头和解码过程的 CaptureManager
    private lateinit var capture: CaptureManager

    /**
     * Shared by bindDevice, updateBluetooth, the ConnectEvent and bindSuccess handlers and
     * onDestroy; updateBluetooth only connects while this dialog is visible.
     */
    var dialog : BindDeviceDialog? = null

    // 从相册选择图片的 ActivityResultLauncher
    private lateinit var getPhotoLauncher: ActivityResultLauncher<String>

    // 标记是否已扫描到条形码
    private var isScanned = false

    // 标记闪光灯是否打开
    private var isLightOn = false


    /**
     * 活动创建时调用的方法
     *
     * @param savedInstanceState 保存活动实例状态的 Bundle 对象（如果有的话）
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 扫码绑定时由本页接收蓝牙服务的扫描与连接回调（onDeviceFound 比对本页的 macAddress）
        if (!intent.getBooleanExtra("is4g", false)) initBluetooth()
    }

    /**
     * 初始化视图和相关组件
     *
     * @param savedInstanceState 保存活动实例状态的 Bundle 对象（如果有的话）
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding.ivBack.drawable.setTint(getColor(R.color.text_color_dark))

        // 获取条形码扫描器视图
        barcodeView = binding.zxingBarcodeScanner

        // 设置闪光灯变化监听器
        barcodeView.setTorchListener(this)
        // 创建 CaptureManager 实例并绑定到 barcodeView
        capture = CaptureManager(this, barcodeView)
        // Reads scan settings from the launching intent and restores any saved state; the
        // lifecycle methods below forward to this same capture object.
        capture.initializeFromIntent(intent,savedInstanceState)
        // 设置不显示缺少摄像头权限的对话框
        capture.setShowMissingCameraPermissionDialog(false)
        // 单次解码
        barcodeView.decodeSingle(this)


        // 没有闪光灯时隐藏闪光灯按钮
        if (!hasFlash()){
            // Devices without a camera flash get no torch button, so switchFlashlight is never
            // reached there.
            binding.llFlash.visibility= View.GONE
        }
        // 初始化闪光灯按钮点击事件
        binding.llFlash.setOnClickListener { switchFlashlight() }


        // 点击相册按钮，从相册选择图片
        binding.llAlbum.setOnClickListener {
            // 启动 ActivityResultLauncher
            getPhotoLauncher.launch("image/*")
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        // 识别从相册选择的图片中的二维码
        getPhotoLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                try {
                    // From Android Q the image is loaded as a thumbnail no larger than about
                    // 1000x1000, which keeps the pixel array built in decodeQRCode small; older
                    // versions load the full bitmap.
                    val bitmap: Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentResolver.loadThumbnail(uri, Size(1000, 1000), null)
                    } else {
                        MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    }
                    val text = decodeQRCode(bitmap!!)
                    if (text != null) {
                        // In is4g mode the decoded text is returned as it is and no MAC lookup
                        // runs.
                        if (intent.getBooleanExtra("is4g", false)) {
                            setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
                            finish()
                        } else {
                            // The lookup result arrives through the scanMac observer in initEvent.
                            mViewModel.getMacByCode(text)
                            runOnUiThread {
                                // Marks the page as scanned and pauses the camera so a live frame
                                // cannot start a second lookup while this one is pending.
                                isScanned = true
                                barcodeView.pause()
                            }
                        }
                    } else {
                        // A null from decodeQRCode means no readable code was found in the image.
                        showToast("未识别到二维码")
                    }
                } catch (e: IOException) {
                    // Raised when the picked image cannot be read; the scanner state is left
                    // unchanged.
                    Toast.makeText(this, "无法获取图片", Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }
        }

    }




    /**
     * Registers the two LiveData observers that carry the bind flow after a MAC has been resolved.
     */
    override fun initEvent() {

        // 观察绑定设备的结果
        mViewModel.bindSuccess.observe(this) { success ->
            mViewModel.lock = true
            // On success the page only closes when both currentBikeInfo and its bindBo are
            // present.
            if (success) {
                // 如果绑定成功并且当前车辆信息不为空且绑定信息不为空
                if (mViewModel.currentBikeInfo!=null && mViewModel.currentBikeInfo?.bindBo!=null) {
                    // 开启协程，在主线程中延迟1秒后执行后续操作
                    GlobalScope.launch(Dispatchers.Main) {
                        // Waits one second on the main thread before dismissing the dialog and
                        // finishing with RESULT_OK.
                        delay(1000)
                        // 关闭对话框
                        dialog?.dismiss()
                        setResult(RESULT_OK)
                        // 显示绑定成功的消息
                        showToast("绑定成功")
                        // The LockEvent is posted only for type 1 bikes whose getC6() settings
                        // report isInductionUnlock.
                        if (mViewModel.currentBikeInfo?.type == 1 && GlobalVariableManager.getC6().isInductionUnlock){
                            EventBus.getDefault().post(LockEvent(true))
                        }
                        finish()
                    }
                }

            } else {
                // 如果绑定失败并且当前车辆信息不为空
                if (mViewModel.currentBikeInfo != null) {
                    // Undoes the half-made connection; any exception here is swallowed so the
                    // reset steps after the try still run.
                    try {
                        // The HID disconnect runs only on Android P or later, and on Android S or
                        // later only when BLUETOOTH_CONNECT has been granted.
                        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) &&
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        ) {
                            val mac = mViewModel.currentBikeInfo!!.mac
                            // Converts the stored hex MAC into address form for the HID
                            // disconnect.
                            val protocolMac = StringUtils.formatHexToMacAddress(mac)
                            BluetoothHidManager(this).apply {
                                connectHidDeviceService()
                                // The disconnect runs only once the HID service is connected and
                                // reports that it has the service.
                                setOnHidServiceConnectionListener(object : OnHidServiceConnectionListener {
                                    override fun onServiceConnected(hasService: Boolean) {
                                        if (hasService){
                                            disconnectHidDevice(protocolMac)
                                        }
                                    }
                                })
                            }
                        }
                        // Type 1 bikes get the sendComment pair and an unbind; other types drop
                        // the global connection instead.
                        if (mViewModel.currentBikeInfo?.type == 1) {
                            // 如果车辆类型为 1，则发送解绑命令并解除服务
                            mViewModel.sendComment("16", "01")
                            unbindService()
                        } else {
                            // 否则移除全局连接
                            App.instance.getBleServiceInstance().globalConnectionViewModel.remove()
                        }
                        // 将当前车辆信息设置为null
                        mViewModel.bikeInfo = null
                        // 发送解绑事件
                        EventBus.getDefault().post(UnbindEvent(true))
                    } catch (e: Exception) {
                        // 捕获异常，不做处理
                    }
                    // 重置绑定设备的值为空
                    mViewModel.bindDevice.postValue(null)
                    // 显示绑定失败的消息
                    showToast("绑定失败")
                    // 重置扫描状态
                    isScanned = false
                    // 恢复扫描
                    barcodeView.resume()
                    // 清空扫描的MAC地址
                    mViewModel.scanMac.postValue("")
                    // 解码单个二维码
                    barcodeView.decodeSingle(this)
                    // 隐藏对话框
                    dialog?.dismiss()
                }
            }
        }

        // 观察扫描到的MAC地址
        mViewModel.scanMac.observe(this) { mac ->
            when {
                // 如果MAC地址长度大于0
                mac.isNotEmpty() -> {
                    // 检查MAC地址是否合法
                    if (mViewModel.isValidMacAddress(mac)) {
                        // 更新当前车辆的MAC地址
                        mViewModel.updateMacAddress(mac)
                        // 绑定设备
                        bindDevice(mac)
                        // The scan starts only after the MAC passed validation and the bind dialog
                        // is shown.
                        BluetoothService.scan(15000)
                    } else {
                        // 如果MAC地址无效
                        showToast("无效的二维码")
                        // 重置扫描状态
                        isScanned = false
                        // 恢复扫描
                        barcodeView.resume()
                        // 清空扫描的MAC地址
                        mViewModel.scanMac.postValue("")
                        // 解码单个二维码
                        barcodeView.decodeSingle(this)
                    }
                }
                else -> {
                    // 如果MAC地址为空，重置扫描状态
                    isScanned = false
                    // 恢复扫描
                    barcodeView.resume()
                    // 解码单个二维码
                    barcodeView.decodeSingle(this)
                }
            }
        }
    }


    // 当收到 ConnectEvent 事件时触发该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ConnectEvent) {
        // A successful connection leads to the bind request; a failed one resets the scanner so
        // another code can be read.
        if (event.success){ // 如果连接成功
            //连接成功去绑定
            GlobalScope.launch {
                // This runs on a background dispatcher after one second. If currentBikeInfo is
                // still null by then, no bind call is made.
                delay(1000)
                val bikeInfo = mViewModel.currentBikeInfo ?: return@launch
                // Type 1 bikes use the one-argument bindDevice; every other type passes true as
                // the second argument.
                if (bikeInfo.type == 1) {
                    mViewModel.bindDevice(bikeInfo)
                } else {
                    mViewModel.bindDevice(bikeInfo, true)
                }
            }


        }else{ // 如果连接失败
            // The toast shows only when Bluetooth is on and a bindDevice value is already set; the
            // scanner is reset either way.
            dialog?.dismiss() // 关闭对话框
            if (isBluetoothEnabled(this)){ // 如果蓝牙已开启
                if (mViewModel.bindDevice.value != null) { // 如果当前绑定设备信息不为空
                    showToast("绑定失败") // 弹窗提示
                }
            }
            isScanned = false
            barcodeView.resume()
            barcodeView.decodeSingle(this)
            // Posting an empty MAC triggers the scanMac observer's empty branch, which also
            // resumes decoding.
            mViewModel.scanMac.postValue("") // 清空扫描到的设备地址
            mViewModel.bindDevice.postValue(null) // 将绑定设备信息设置为空
        }
    }

    // 从图片中识别二维码内容，识别失败时返回 null
    private fun decodeQRCode(bitmap: Bitmap): String? {
        // 获取图片的宽度和高度
        val width = bitmap.width
        // For a 1000x750 thumbnail the array below holds 750,000 ARGB ints.
        val height = bitmap.height

        // 将Bitmap的像素转换为int数组
        val pixels = IntArray(width * height)
        // Copies the pixels row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // 使用RGBLuminanceSource来处理图像数据
        val source: LuminanceSource = RGBLuminanceSource(width, height, pixels)
        // 使用BinaryBitmap将RGBLuminanceSource转换为二进制位图
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))

        return try {
            // 使用MultiFormatReader解码二进制位图
            val reader = MultiFormatReader()
            // MultiFormatReader tries every barcode format it supports and throws when none is
            // found.
            val result: Result = reader.decode(binaryBitmap)
            result.text
        } catch (e: Exception) {
            e.printStackTrace()
            // Any decode failure becomes null, which the caller shows as "no QR code recognised".
            null
        }
    }

    // 监听ScanMacEvent事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ScanMacEvent) {
        // Discovery stops as soon as a device is reported, whether or not it turns out to be
        // usable.
        BluetoothService.stopDiscoveryDevice()
        // 获取扫描到的设备对象
        val bleDevice = event.bleDevice

        // 检查设备类型
        when (bleDevice.type) {
            // Type 0 devices are accepted without checking bind mode; every other type must pass
            // the manufacturer data check.
            0 -> {
                // 设备类型为0时，更新设备信息
                updateBluetooth(bleDevice)
            }
            else -> {
                // 其他情况下，检查设备是否进入绑定模式
                val specificData = bleDevice.scanRecordUtil.manufacturerSpecificData
                // Only the first manufacturer ID in the scan record is read. Missing data or data
                // shorter than 8 bytes counts as not being in bind mode.
                val bytes = if (specificData.size() > 0) bleDevice.scanRecordUtil.getManufacturerSpecificData(specificData.keyAt(0)) else null
                // 厂商数据第8字节为0x5A时表示设备处于绑定模式
                if (bytes != null && bytes.size > 7 && bytes[7].toInt() == 0x5A) {
                    // 更新设备信息
                    updateBluetooth(bleDevice)

                } else {
                    //发送ConnectEvent事件，连接失败
                    EventBus.getDefault().post(ConnectEvent(false))
                    // 清空蓝牙设备地址
                    mViewModel.updateMacAddress("")
                    // Posting ConnectEvent(false) already runs the failure reset in
                    // onMessageEvent(ConnectEvent); this block also clears the MAC and restarts
                    // decoding.
                    runOnUiThread {
                        // 提示设备未进入绑定模式
                        showToast("设备未进入绑定模式，无法连接")
                        mViewModel.scanMac.postValue("")
                        isScanned = false
                        barcodeView.resume()
                        barcodeView.decodeSingle(this)
                    }
                }
            }
        }
    }


    /**
     * 切换闪光灯状态
     */
    private fun switchFlashlight() {
        // isLightOn is only set by the torch callbacks, so the toggle follows the state the
        // scanner view reports rather than the last click.
        if (isLightOn) {
            // 关闭闪光灯
            barcodeView.setTorchOff()
        } else {
            // 打开闪光灯
            barcodeView.setTorchOn()
        }
    }

    /**
     * 活动恢复时调用的方法
     */
    override fun onResume() {
        // The camera preview and decoding restart only through this forwarded call.
        super.onResume()
        // 恢复 CaptureManager
        capture.onResume()
    }

    /**
     * 活动暂停时调用的方法
     */
    override fun onPause() {
        // Releases the camera while the page is not in front.
        super.onPause()
        // 暂停 CaptureManager
        capture.onPause()
    }

    /**
     * 活动销毁时调用的方法
     */
    override fun onDestroy(){
        super.onDestroy()
        // 销毁 CaptureManager
        capture.onDestroy()

        // The dialog is dismissed only if it is attached and visible.
        if (dialog != null && dialog!!.isAdded) {
            if (dialog!!.isVisible) {
                dialog?.dismiss()
            }
        }

        // Matches the guarded registration in onCreate.
        EventBus.getDefault().unregister(this)
        // Stops any discovery still running after the page has gone.
        BluetoothService.stopDiscoveryDevice()
    }

    /**
     * 保存活动实例状态的方法
     *
     * @param outState 用于保存状态的 Bundle 对象
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the capture state that initializeFromIntent reads back on recreation.
        capture.onSaveInstanceState(outState)
    }

    /**
     * 处理按键事件，使条形码扫描器能够接收快门按钮上的聚焦和拍摄请求
     *
     * @param keyCode 按下的按键码
     * @param event 按键事件对象
     * @return 是否已处理按键事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets key presses first; unhandled keys fall through to the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    /**
     * 检查设备是否具有闪光灯
     *
     * @return 设备是否具有闪光灯的布尔值
     */
    private fun hasFlash(): Boolean {
        // Checks the system feature rather than the open camera.
        return applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * 当闪光灯被打开时调用的方法
     */
    override fun onTorchOn() {
        // Keeps isLightOn in step with the torch so switchFlashlight picks the right action.
        isLightOn = true
    }

    /**
     * 当闪光灯被关闭时调用的方法
     */
    override fun onTorchOff() {
        isLightOn = false
    }

    /**
     * 处理请求权限的结果
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Camera permission results go to the capture manager, which requests the permission
        // itself.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Called by decodeSingle, which delivers at most one result per call, so every reset path
     * calls decodeSingle again.
     */
    override fun barcodeResult(result: BarcodeResult?) {
        // 如果已经扫描过条形码，则直接返回，不再处理
        if (isScanned) {
            // Further results are ignored until a reset path clears isScanned.
            return
        }

        // 将isScanned标记为true，表示已经扫描过条形码
        isScanned = true

        // 暂停条形码扫描器，以防止连续扫描多个条形码
        barcodeView.pause()

        // 获取扫描结果中的文本内容
        val textContent = result?.text

        // 检查是否传递了名为"is4g"的布尔型额外数据
        if (intent.getBooleanExtra("is4g",false)){
            // 如果传递了"is4g"为true，则将扫描结果作为结果返回给调用者，并结束当前活动
            setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", result?.text))
            // In is4g mode the page closes at once with the raw text as the result.
            finish()
        }else{
            // 否则，通过二维码内容查询设备MAC地址
            mViewModel.getMacByCode(textContent.toString())
        }
    }

    /**
     * 绑定设备
     */
    fun bindDevice(mac: String) {
        // A visible earlier dialog is dismissed before a new one replaces it, so only one bind
        // dialog is held in dialog.
        if (dialog != null && dialog!!.isVisible) {
            dialog!!.dismiss()
        }
        dialog = BindDeviceDialog()
        dialog!!.setListener(object : BindDeviceDialog.BindDeviceDialogListener{
            // On timeout the MAC is cleared and scanning restarts, the same reset used after a
            // failed connection.
            override fun onTimeout() {
                showToast("绑定失败")
                mViewModel.updateMacAddress("")
                mViewModel.scanMac.postValue("")
                isScanned = false
                barcodeView.resume()
                barcodeView.decodeSingle(this@ScannerActivity)
            }
        })
        dialog!!.showAllowingStateLoss(
            supportFragmentManager, "confirmDialog"
        )
    }

    /**
     * A found device is used only while the bind dialog is visible; after a timeout or dismissal
     * it is ignored.
     */
    fun updateBluetooth(bleDevice: BLEDevice) {
        if (dialog != null && dialog!!.isVisible) {
            // 更新对话框中的设备名称
            dialog!!.setName(bleDevice.bluetoothDevice.name)
            // 连接设备
            connectDevice(bleDevice)
            // 停止设备扫描以节省资源
            BluetoothService.stopDiscoveryDevice()
        }
    }

}
