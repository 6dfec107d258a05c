/*
 * Bottom-dialog listener that asks the system to turn Bluetooth on when the user confirms;
 * cancelling does nothing.
 */
package com.velvomex.smartbike.activity

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import com.velvomex.smartbike.widget.BottomDialog

class BluetoothEnableListener(private val activity: BaseActivity<*,*>) : BottomDialog.ConfirmationDialogListener {
    override fun onConfirm() {
        // 蓝牙未开启，打开蓝牙
        val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // Started without a result callback, so whether the user enabled Bluetooth is not reported
        // back here.
        activity.startActivity(enableBluetoothIntent)
    }

    override fun onCancel() {

    }
}
