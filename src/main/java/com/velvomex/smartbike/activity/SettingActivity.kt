/*
 * Builds the settings screen, where each row opens another activity, a web page or a bottom
 * confirmation dialog. Most taps first report a named event through the view model's uploadJEvent
 * with an empty JSON body. Logout and account cancellation both end at
 * ActivityCollector.restartLogin. Logout does its teardown inside the dialog callback: it deletes
 * the push alias, detaches the bound bike over Bluetooth and clears the bike info. Cancellation
 * only calls deregister, and the success observer registered in initEvent runs the same bike
 * teardown.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import cn.jpush.android.api.JPushInterface
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivitySettingBinding
import com.velvomex.smartbike.util.ActivityCollector
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.SettingViewModel
import com.velvomex.smartbike.widget.BottomDialog
import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.bluetooth.OnHidServiceConnectionListener
import org.json.JSONObject

class SettingActivity : BaseActivity<SettingViewModel, ActivitySettingBinding>() {
    override fun getViewBinding() = ActivitySettingBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.rlUserData.setOnClickListener {
            mViewModel.uploadJEvent("personal_data", JSONObject())
            startActivity(Intent(this, MyAccountActivity::class.java))
        }
        binding.rlAccount.setOnClickListener {
            startActivity(Intent(this, AccountActivity::class.java))
        }
        binding.tvLogout.setOnClickListener {
            mViewModel.uploadJEvent("log_out", JSONObject())
            val content = getString(R.string.logout_content)
            val exit = getString(R.string.exit)
            val cancel = getString(R.string.cancel)
            showDialog(content, exit, cancel,
                object :BottomDialog.ConfirmationDialogListener{
                    override fun onConfirm() {
                        // The push alias is removed only when App.instance holds a user. With no
                        // user, logout continues without that step.
                        val user = App.instance.userInfo
                        if (user != null) {
                            JPushInterface.deleteAlias(
                                this@SettingActivity, user.userId
                            )
                        }
                        mViewModel.uploadJEvent("exit", JSONObject())
                        mViewModel.logoff()
                        // Bike teardown runs only when a bike is bound; otherwise the flow goes
                        // straight to restartLogin.
                        mViewModel.currentBikeInfo?.let { bike ->
                            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(this@SettingActivity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                val mac=StringUtils.formatHexToMacAddress(bike.mac)
                                val bluetoothHidManager = BluetoothHidManager(this@SettingActivity)
                                bluetoothHidManager.connectHidDeviceService()
                                // disconnectHidDevice is issued only once this callback reports a
                                // connected service, using the MAC returned by
                                // formatHexToMacAddress for the bike.
                                bluetoothHidManager.setOnHidServiceConnectionListener(object : OnHidServiceConnectionListener {
                                    override fun onServiceConnected(isConnected: Boolean) {
                                        if (isConnected){
                                            bluetoothHidManager.disconnectHidDevice(mac)
                                        }
                                    }
                                })
                            }
                            // Type 1 bikes are dropped through BluetoothService. Any other type
                            // goes through the app's global connection view model, and nothing
                            // happens if that is null.
                            if (mViewModel.currentBikeInfo?.type == 1) {
                                BluetoothService.disconnect()
                            } else {
                                App.instance.bleServiceInstance.globalConnectionViewModel?.remove()
                            }
                            // The bike info is cleared last because the type check above still
                            // reads the bike being removed.
                            mViewModel.setBikeInfo(null)
                        }
                        // Runs whether or not a bike was bound, after all the cleanup above.
                        ActivityCollector.restartLogin()

                    }

                    override fun onCancel() {
                        mViewModel.uploadJEvent("cancel ", JSONObject())
                    }
                }

            )

        }
        binding.rlSecretPolicy.setOnClickListener {
            mViewModel.uploadJEvent("privacy_policy", JSONObject())
            val url = "https://h5.example#/pages/privacyPolicy/index?brand=sample"
            // Both policy rows open WebActivity and pass the page through the "url" extra.
            startActivity(Intent(this, WebActivity::class.java).putExtra("url", url))
        }
        binding.rlUserAgreement.setOnClickListener {
            mViewModel.uploadJEvent("user_agreement", JSONObject())
            val url = "https://h5.example#/pages/userAgreement/index?brand=sample"
            startActivity(Intent(this, WebActivity::class.java).putExtra("url", url))
        }
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.rlCancelAccount.setOnClickListener {
            mViewModel.uploadJEvent("cancel_account", JSONObject())
            val content = getString(R.string.cancel_account_content)
            val cancel = getString(R.string.cancel_account)
            val again = getString(R.string.think_again)
            showDialog(content, cancel, again,
                object :BottomDialog.ConfirmationDialogListener{
                    // Confirming only starts deregister. The bike teardown and return to login for
                    // this path live in the success observer in initEvent.
                    override fun onConfirm() {
                        mViewModel.uploadJEvent("log_off", JSONObject())
                        mViewModel.deregister()
                    }

                    override fun onCancel() {
                        mViewModel.uploadJEvent("think_again", JSONObject())
                    }
                }

            )

        }
    }

    override fun initEvent() {
        super.initEvent()
        // Only a true value acts; false is ignored and the screen stays open. The body repeats the
        // logout dialog's bike teardown but does not delete the push alias.
        mViewModel.success.observe(this) {
            if (it) {
                mViewModel.currentBikeInfo?.let { bike ->
                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val mac=StringUtils.formatHexToMacAddress(bike.mac)
                        val bluetoothHidManager = BluetoothHidManager(this)
                        bluetoothHidManager.connectHidDeviceService()
                        bluetoothHidManager.setOnHidServiceConnectionListener(object : OnHidServiceConnectionListener {
                            override fun onServiceConnected(isConnected: Boolean) {
                                if (isConnected){
                                    bluetoothHidManager.disconnectHidDevice(mac)
                                }
                            }
                        })
                    }
                    if (mViewModel.currentBikeInfo?.type == 1) {
                        BluetoothService.disconnect()
                    } else {
                        App.instance.bleServiceInstance.globalConnectionViewModel?.remove()
                    }
                    mViewModel.setBikeInfo(null)
                }
                ActivityCollector.restartLogin()
            }
        }
    }

}
