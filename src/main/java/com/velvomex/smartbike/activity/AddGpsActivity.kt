/*
 * Lets the user type or scan a GPS device number and submit it to AddGpsViewModel for binding. A
 * scanned value can arrive two ways: through barcodeLauncher's callback, or through
 * onActivityResult reading the "SCAN_RESULT" extra. Either way it only fills the text field, and
 * the user still taps bind to submit. When the view model's success LiveData turns true, a
 * preference flag is saved and the screen closes.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.velvomex.smartbike.databinding.ActivityAddGpsBinding
import com.velvomex.smartbike.viewmodel.AddGpsViewModel
import com.fenvavex.protocol.PreferencesUtil

class AddGpsActivity : BaseActivity<AddGpsViewModel, ActivityAddGpsBinding>() {
    /**
     * Assigned in initView; a tap on the QR icon that reached launch before that assignment would
     * throw UninitializedPropertyAccessException.
     */
    internal lateinit var barcodeLauncher: ActivityResultLauncher<ScanOptions>
    override fun getViewBinding(): ActivityAddGpsBinding {
        return ActivityAddGpsBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // registerForActivityResult must run before the activity reaches STARTED, which is why it
        // is done in initView. contents is null when the scan is cancelled, so the field is left
        // unchanged.
        barcodeLauncher = registerForActivityResult(ScanContract()
        ) { result: ScanIntentResult ->
            result.contents?.let { binding.etGps.setText(it) }
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.tvBind.setOnClickListener {
            // An empty field shows a toast asking for the device number instead of calling the
            // view model; whitespace-only text still passes this check.
            if(binding.etGps.text.isNotEmpty()){
                mViewModel.addGps(binding.etGps.text.toString())
            }else{
                showToast("请输入设备号")
            }
        }
        binding.ivQr.setOnClickListener {
            checkPermissionCallback(
                this,
                object : OnPermissionListener {
                    override fun onGranted(permissions: Array<out String>, isAllGranted: Boolean) {
                        // The scanner opens only when every requested permission is granted; a
                        // partial grant just leaves the permission window as it is.
                        if (isAllGranted) {
                            dismissPermissionWindow()
                            val options = ScanOptions()
                            options.setCaptureActivity(ScannerActivity::class.java)
                            options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                            options.setCameraId(0) // Use a specific camera of the device
                            options.setBeepEnabled(true)
                            options.setBarcodeImageEnabled(false)
                            // The "is4g" extra is read by ScannerActivity; this screen does not
                            // use it again.
                            options.addExtra("is4g", true)
                            barcodeLauncher.launch(options)
                        }
                    }
                    override fun onDenied(permissions: Array<out String>): Int {
                        dismissPermissionWindow()
                        return 0
                    }
                },
                "相机使用权限说明",
                "为了能够扫描二维码，应用需要访问您设备的摄像头来捕获图像。",
                "权限未获取无法进行扫码，请前往设置！",
                android.Manifest.permission.CAMERA
            )

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result updates the field; a cancelled or failed result leaves the
        // typed text alone.
        if(resultCode== RESULT_OK){
            binding.etGps.setText(data?.getStringExtra("SCAN_RESULT"))
        }
    }

    override fun initEvent() {
        super.initEvent()
        mViewModel.success.observe(this@AddGpsActivity){
            // Only true acts here; false or null updates leave the screen open.
            if(it==true){
                // The flag is written before finish so it is already stored when the next screen
                // reads it.
                PreferencesUtil.putBoolean(this,PreferencesUtil.SHOW_PICK_COMBO,true)
                finish()
            }
        }
    }
}
