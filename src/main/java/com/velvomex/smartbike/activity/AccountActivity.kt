/*
 * Shows the signed-in user's masked phone number and runs the account cancellation flow. Each
 * dialog choice is reported as an event through the view model. Confirming calls `deregister`,
 * which asks the backend to deregister the account. If the backend reports success, it drops any
 * current bike connection and sends the user back to login.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityAccountBinding
import com.velvomex.smartbike.repository.BaseRepository
import com.velvomex.smartbike.util.ActivityCollector
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.DefaultViewModel
import com.velvomex.smartbike.widget.BottomDialog
import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.bluetooth.OnHidServiceConnectionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class AccountActivity : BaseActivity<DefaultViewModel, ActivityAccountBinding>() {
    override fun getViewBinding(): ActivityAccountBinding {
        return ActivityAccountBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Keeps the first four characters and everything from index 8 onward, with four asterisks
        // between them. For example, "13812345678" shows as "1381****678".
        binding.tvPhone.text = "${App.instance.userInfo?.phone?.substring(0, 4)}****${App.instance.userInfo?.phone?.substring(8, App.instance.userInfo?.phone?.length!!)}"
        binding.rlCancelAccount.setOnClickListener {
            mViewModel.uploadJEvent("cancel_account", JSONObject())
            showDialog(getString(R.string.cancel_account_content),
                getString(R.string.cancel_account),
                getString(R.string.think_again),
                object : BottomDialog.ConfirmationDialogListener {
                    override fun onConfirm() {
                        mViewModel.uploadJEvent("log_off", JSONObject())
                        deregister()
                    }

                    override fun onCancel() {
                        mViewModel.uploadJEvent("think_again", JSONObject())
                    }
                })
        }
    }

    /**
     * Runs on the main dispatcher, so the view and Bluetooth calls after the request stay on the
     * main thread. Any exception is caught and dropped, so nothing is shown and login is not
     * restarted.
     */
    fun deregister() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = BaseRepository.service.deregister()
                // Only response code 1 counts as success. Any other code leaves the user on this
                // screen.
                if (response.code == 1) {
                    if (mViewModel.currentBikeInfo != null) {
                        // Below API 31, `BLUETOOTH_CONNECT` is not a runtime permission, so the
                        // HID step is only skipped on newer versions when the permission is
                        // missing.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(
                                this@AccountActivity,
                                Manifest.permission.BLUETOOTH_CONNECT
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // The HID device profile used by `BluetoothHidManager` needs API 28 or
                            // higher.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                val mac = StringUtils.formatHexToMacAddress(mViewModel.currentBikeInfo!!.mac)
                                val bluetoothHidManager = BluetoothHidManager(this@AccountActivity)
                                bluetoothHidManager.connectHidDeviceService()
                                // The stored MAC is disconnected only once the HID service
                                // callback reports a successful connection.
                                bluetoothHidManager.setOnHidServiceConnectionListener(object :
                                    OnHidServiceConnectionListener {
                                    override fun onServiceConnected(isConnected: Boolean) {
                                        if (isConnected)
                                            bluetoothHidManager.disconnectHidDevice(mac)
                                    }

                                })
                            }
                        }
                        
                        // Bikes of type 1 go through `BluetoothService`. Every other type removes
                        // the global connection view model, if one exists.
                        if (mViewModel.currentBikeInfo?.type == 1) {
                            BluetoothService.disconnect()
                        } else {
                            App.instance.bleServiceInstance.globalConnectionViewModel?.remove()
                        }

                        mViewModel.bikeInfo = null

                    }
                    // Runs after every successful deregistration, whether or not a bike was bound.
                    ActivityCollector.restartLogin()
                }
            } catch (_: Exception) {

            }
        }
    }

}
