/*
 * Lists the biometric unlock types (face, fingerprint, palm) the connected device supports, and
 * opens BioLockManageActivity for the chosen one. The screen registers with GlobalVariableManager
 * in onCreate and unregisters in onDestroy. In between, initData may send a command through the
 * view model, and onExtra applies an incoming extra frame to the three rows' visibility. Only
 * onExtra acts; the other listener callbacks are empty.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvomex.smartbike.databinding.ActivityBioLockListBinding
import com.velvomex.smartbike.viewmodel.DefaultViewModel
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.C8
import com.fenvavex.protocol.DeviceCapabilities
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.lock.UnlockType

class BioLockListActivity :
    BaseActivity<DefaultViewModel, ActivityBioLockListBinding>(), GlobalVariableManager.OnGlobalVariableChangeListener {

    override fun getViewBinding(): ActivityBioLockListBinding =
        ActivityBioLockListBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlobalVariableManager.registerListener(this)
    }

    override fun initData() {
        super.initData()
        // The command is sent only for type 1 bikes when BluetoothService reports extra functions;
        // otherwise the rows keep the visibility set by the layout.
        if (mViewModel.currentBikeInfo?.type == 1&&BluetoothService.hasExtraFun()) {
            mViewModel.sendComment("2101", "2201", true)
        }
        // Each row starts the same screen and differs only in the UnlockType value put in the
        // "type" extra.
        binding.rlFace.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    BioLockManageActivity::class.java
                ).putExtra("type", UnlockType.FACE.value)
            )
        }
        binding.rlFingerprint.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    BioLockManageActivity::class.java
                ).putExtra("type", UnlockType.FINGERPRINT.value)
            )
        }
        binding.rlPalm.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    BioLockManageActivity::class.java
                ).putExtra("type", UnlockType.PALM.value)
            )
        }

        binding.ivBack.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy keeps the manager from calling back into a screen
        // that is being torn down.
        GlobalVariableManager.unregisterListener(this)
        super.onDestroy()
    }

    /**
     * These overrides are required by the listener interface; this screen ignores C6, C7, C8, read
     * and pass events.
     */
    override fun onC6(newValue: C6?) {
    }

    override fun onC7(newValue: C7?) {
    }

    override fun onC8(newValue: C8?) {
    }

    override fun onRead(b: ByteArray?) {
    }

    override fun onPass(b: ByteArray?) {

    }

    override fun onExtra(b: ByteArray?) {
        if (b != null) {
            // Only frames whose first two bytes are hex 22 and 01 are handled; a null array or any
            // other frame is ignored.
            if (toHexString(byteArrayOf(b[0])) == "22" && toHexString(byteArrayOf(b[1])) == "01") {
                // Visibility changes go through runOnUiThread because the listener callback is not
                // assumed to arrive on the main thread.
                runOnUiThread {
                    // Each row is visible only when the matching DeviceCapabilities flag is set,
                    // otherwise GONE so it takes no space; the frame is parsed once per row.
                    binding.rlFace.visibility =
                        if (DeviceCapabilities.fromBytes(b).faceUnlockSupported) View.VISIBLE else View.GONE

                    binding.rlPalm.visibility =
                        if (DeviceCapabilities.fromBytes(b).palmprintUnlockSupported) View.VISIBLE else View.GONE
                    binding.rlFingerprint.visibility =
                        if (DeviceCapabilities.fromBytes(b).fingerprintUnlockSupported) View.VISIBLE else View.GONE
                }
            }
        }
    }


}
