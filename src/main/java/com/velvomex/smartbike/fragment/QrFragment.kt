/*
 * Scans a QR code, either live from the camera through a DecoratedBarcodeView or from a gallery
 * image decoded with ZXing, and hands the text to mViewModel.getMacByCode. The resulting scanMac
 * value is observed. A valid MAC starts binding through BindDeviceActivity and a 15-second
 * Bluetooth scan, whose result comes back as a ScanMacEvent over EventBus. That device is passed
 * on only if it is type 0 or its manufacturer data carries the expected marker byte. The isScanned
 * flag, together with pause, resume and decodeSingle on the barcode view, lets only one code be
 * handled at a time. Every failure path clears the flag and re-arms the scanner.
 */
package com.velvomex.smartbike.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.velvomex.smartbike.R
import com.velvomex.smartbike.activity.BindDeviceActivity
import com.velvomex.smartbike.databinding.FragmentScanQrBinding
import com.velvomex.smartbike.util.ConnectEvent
import com.velvomex.smartbike.util.ScanMacEvent
import com.velvomex.smartbike.viewmodel.ScanViewModel
import com.fenvavex.bluetooth.BluetoothService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.IOException

class QrFragment : BaseFragment<ScanViewModel, FragmentScanQrBinding>(),
    BarcodeCallback,
    DecoratedBarcodeView.TorchListener {
    private lateinit var barcodeView: DecoratedBarcodeView
    private lateinit var capture: CaptureManager
    /**
     * Mirrors the torch state only through the onTorchOn and onTorchOff callbacks, so
     * switchFlashlight toggles based on the last state the view reported.
     */
    private var isLightOn: Boolean = false
    /**
     * True while a decoded code is being resolved; barcodeResult ignores further results until the
     * observer or the binding-failure path clears it.
     */
    private var isScanned = false
    /**
     * Assigned later in initUI; the album click listener reads it only when tapped, after that
     * assignment.
     */
    private lateinit var getPhotoLauncher: ActivityResultLauncher<String>
    override fun initUI(view: View) {
        binding.ivBack.drawable.setTint(resources.getColor(R.color.text_color_dark))
        barcodeView = binding.zxingBarcodeScanner
        barcodeView.setTorchListener(this)
        capture = CaptureManager(requireActivity(), barcodeView)
        capture.initializeFromIntent(requireActivity().intent, null)
        // decodeSingle delivers one result and then stops decoding, so every path that restarts
        // scanning calls it again.
        barcodeView.decodeSingle(this)
        binding.llFlash.setOnClickListener {
            switchFlashlight()
        }
        binding.llAlbum.setOnClickListener {
            getPhotoLauncher.launch("image/*")
        }
        binding.ivBack.setOnClickListener {
            activity?.finish()
        }
        getPhotoLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                try {
                    // From API 29 (Q) the image is loaded as a thumbnail scaled to fit 1000x1000,
                    // which bounds pixel memory; older versions load the full bitmap.
                    val picMap = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                        activity?.contentResolver?.loadThumbnail(uri,Size(1000,1000),null)
                    } else{
                        MediaStore.Images.Media.getBitmap(activity?.contentResolver, uri)
                    }

                    // Null when the fragment is detached from its activity or no bitmap was
                    // produced; the result is then dropped silently.
                    if (picMap == null) return@registerForActivityResult
                    val result = decodeQRCode(picMap)
                    if (result != null) {
                        mViewModel.getMacByCode(result)
                        activity?.runOnUiThread {
                            // Setting the flag and pausing the camera keeps a live scan from
                            // starting a second lookup while the gallery code is resolved.
                            isScanned = true
                            barcodeView.pause()
                        }
                    } else {
                        showToast("未识别到二维码")
                    }
                } catch (e: IOException) {
                    Toast.makeText(context, "无法获取图片", Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }

            }
        }
    }

    private fun switchFlashlight() {
        if (isLightOn)
            barcodeView.setTorchOff()
        else
            barcodeView.setTorchOn()
    }

    /**
     * Copies ARGB pixels into an IntArray of width*height (a 1000x750 image gives 750000 ints) and
     * builds a luminance source binarized by HybridBinarizer. MultiFormatReader then tries every
     * format it supports. Any exception, including no code found, yields null.
     */
    private fun decodeQRCode(bitmap: Bitmap): String? {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        val source = RGBLuminanceSource(width, height, pixels)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))

        val reader = MultiFormatReader()
        return try {
            val result = reader.decode(binaryBitmap)
            result.text
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    override fun initEvent() {
        // An empty value means reset and re-arms the camera; a non-empty value is validated as a
        // Bluetooth address first.
        mViewModel.scanMac.observe(viewLifecycleOwner) { macAddress ->
            if (macAddress.isNotEmpty()) {
                // 检查是否为有效的蓝牙地址
                if (mViewModel.isValidMacAddress(macAddress)) {
                    mViewModel.updateMacAddress(macAddress)
                    (activity as? BindDeviceActivity)?.bindDevice(macAddress)
                    // Scans for 15000 ms; a found device arrives in onMessageEvent as a
                    // ScanMacEvent.
                    BluetoothService.scan(15000L)
                } else {
                    showToast("无效的二维码")
                    //无效数据
                    val params = JSONObject()
                        .put("is_success", false)
                        .put("reason", "无效的二维码")
                        .put("binded_vehicle_id", macAddress)
                    mViewModel.uploadJEvent("bind_scan_click", params)
                    isScanned = false
                    barcodeView.resume()
                    // Clears the stored value; the post is delivered later on the main thread and
                    // reaches this observer's empty branch.
                    mViewModel.scanMac.postValue("")
                    barcodeView.decodeSingle(this)
                }
            }else{
                isScanned = false
                barcodeView.resume()
                barcodeView.decodeSingle(this)
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ScanMacEvent) {
        val bleDevice = event.bleDevice
        BluetoothService.stopDiscoveryDevice()
        if (event.bleDevice.type == 0) {
            (activity as? BindDeviceActivity)?.updateBluetooth(bleDevice)
        } else {
            // Only the first manufacturer-specific entry is read. A missing entry, an entry
            // without data, or a payload shorter than 8 bytes is treated as a failure.
            val manufacturerData = bleDevice.scanRecordUtil.manufacturerSpecificData
            val keyAt = if (manufacturerData.size() > 0) manufacturerData.keyAt(0) else null
            val buffer = keyAt?.let { bleDevice.scanRecordUtil.getManufacturerSpecificData(it) }
            // Index 7 must hold 0x5A; for example, an 8-byte payload ending in 0x5A is accepted.
            if (buffer != null && buffer.size > 7 && buffer[7] == 0x5A.toByte()) {
                (activity as? BindDeviceActivity)?.updateBluetooth(bleDevice)
            } else {
                //数据异常打印
                val params = JSONObject()
                    .put("is_success", false)
                    .put("reason", "未进入绑定模式")
                    .put("binded_vehicle_id", bleDevice.bluetoothDevice.address)
                mViewModel.uploadJEvent("bind_scan_click", params)
                // Tells other subscribers the connection failed and clears the stored MAC before
                // the scanner is re-armed.
                EventBus.getDefault().post(ConnectEvent(false))
                mViewModel.updateMacAddress("")
                activity?.runOnUiThread {
                    showToast("设备未进入绑定模式，无法连接")
                    isScanned = false
                    barcodeView.resume()
                    barcodeView.decodeSingle(this)
                }

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentScanQrBinding.inflate(inflater, container, false)
        // EventBus throws on a second register of the same subscriber, and onCreateView can run
        // again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        BluetoothService.stopDiscoveryDevice()
        return binding.root
    }

    override fun onDestroyView() {
        // Pairs with the registration in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onTorchOn() {
        isLightOn = true
    }

    override fun onTorchOff() {
        isLightOn = false
    }

    override fun onResume() {
        super.onResume()
        // CaptureManager follows the fragment lifecycle so the camera is opened and released with
        // it.
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun barcodeResult(result: BarcodeResult?) {
        // Drops results that arrive while a code is already being resolved.
        if (isScanned) return
        isScanned = true
        barcodeView.pause()
        val code = result?.text.toString()
        mViewModel.getMacByCode(code)
    }
}
