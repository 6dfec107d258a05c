/*
 * Shows the current bike's details in tabs: vehicle info, firmware info and, only when the bound
 * device has a non-empty boxCode, a smart service tab, with one action button whose meaning
 * changes per tab. The connection state comes from the intent extra and then from ConnectEvent
 * posts on EventBus, and each update asks the user to enable Bluetooth if it is off. On open, a
 * type 0 bike gets its version from the connection view model. Other bikes get two commands sent,
 * are disconnected, rescanned and read from the matching ScanMacEvent's advertising data. The App
 * binding flag stays true during that disconnect and rescan, and is cleared when the bike is found
 * or the activity is destroyed.
 */
package com.velvomex.smartbike.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityDeviceInfoBinding
import com.velvomex.smartbike.fragment.FirmwareInfoFragment
import com.velvomex.smartbike.fragment.SmartServiceFragment
import com.velvomex.smartbike.fragment.VehicleInfoFragment
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.util.ConnectEvent
import com.velvomex.smartbike.util.ScanMacEvent
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.DeviceInfoViewModel
import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.bluetooth.OnHidServiceConnectionListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class DeviceInfoActivity : BaseActivity<DeviceInfoViewModel, ActivityDeviceInfoBinding>() {
    override fun getViewBinding(): ActivityDeviceInfoBinding =
        ActivityDeviceInfoBinding.inflate(layoutInflater)


    /**
     * 蓝牙连接状态监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ConnectEvent) {
        //蓝牙状态信息
        onDeviceStateUpdate(event.success)
    }

    /**
     * Last state given to onDeviceStateUpdate, passed on to UpdateActivity as isConnect when the
     * firmware tab's button is tapped.
     */
    var connected = false
    /**
     * Runs once from initView with the intent extra and again on every ConnectEvent, delivered on
     * the main thread.
     */
    override fun onDeviceStateUpdate(isConnect: Boolean) {
        super.onDeviceStateUpdate(isConnect)
        // 获取蓝牙适配器
        val bluetoothManager =
            getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // 检查蓝牙是否 enabled
        if (!bluetoothAdapter.isEnabled) {
            val enableBtIntent =
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivity(enableBtIntent)
        }
        connected = isConnect

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // EventBus throws when the same subscriber is registered twice, so registration is
        // guarded. It happens before any ConnectEvent or ScanMacEvent can be handled.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        onDeviceStateUpdate(intent.getBooleanExtra("isConnect", false))
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Same lookup as the device data screen: the first userDevice entry whose alarmCode equals
        // the current bike mac.
        val bindBo: BindBo? = App.getInstance().userDevice?.firstOrNull {
            it.alarmCode == mViewModel.currentBikeInfo?.mac
        }
        // fragmentList and titles must stay index-aligned, because the pager adapter, the tab
        // mediator and the page callback all index them by the same position.
        val fragmentList =
            mutableListOf<Fragment>(VehicleInfoFragment(), FirmwareInfoFragment())
        val titles = mutableListOf(
            getString(R.string.vehicle_info_tab),
            getString(R.string.firmware_info_tab)
        )
        // A null bindBo gives a null boxCode, which counts as empty, so the smart service tab is
        // added only for a found device with a boxCode.
        if (!bindBo?.boxCode.isNullOrEmpty()) {
            fragmentList.add(SmartServiceFragment())
            titles.add(getString(R.string.smart_service_tab))
        }

        // Loads the device picture built from bindBo's imgUrl with a quality parameter, and falls
        // back to ic_device if loading fails.
        Glide.with(this).load(
            "https://resource.vendor.example/" +
                    "${bindBo?.imgUrl}?x-image-process=image/quality,q_80"
        )
            .error(R.mipmap.ic_device)
            .into(binding.ivDevice)
        // The adapter hands back the fragment instances built above rather than creating new ones
        // per position.
        binding.viewPager.adapter = object : FragmentStateAdapter(this@DeviceInfoActivity) {
            override fun getItemCount(): Int {
                return fragmentList.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragmentList[position]
            }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The branch is picked by the selected tab's title, so each tab's button setup is
                // tied to its title string.
                when (titles[position]) {
                    getString(R.string.firmware_info_tab) -> {
                        binding.btnAction.visibility = View.VISIBLE
                        // The firmware tab is the only place the label is set here; setText can
                        // replace it afterwards.
                        binding.btnAction.text = getString(R.string.device_update)
                        binding.tvServiceWarning.visibility = View.GONE
                        //点击去更新
                        binding.btnAction.setOnClickListener {
                            startActivity(
                                Intent(this@DeviceInfoActivity, UpdateActivity::class.java)
                                    .putExtra("isConnect", connected)
                            )
                        }


                    }

                    getString(R.string.smart_service_tab) -> {
                        // Looks up the combo by the current bike mac, using an empty key when
                        // there is no bike or mac.
                        val combo =
                            App.getInstance().getCombo(mViewModel.currentBikeInfo?.mac ?: "")
                        if (combo != null) {
                            // State 3 shows button and warning only while
                            // getDaysDifferenceInt(combo.date) is at most 30: for example 12 shows
                            // both and 45 hides both. Any other state shows the button without the
                            // warning, and no combo hides both.
                            if (combo.state == 3) {
                                if (StringUtils.getDaysDifferenceInt(combo.date) <= 30) {
                                    binding.btnAction.visibility = View.VISIBLE
                                    binding.tvServiceWarning.visibility = View.VISIBLE
                                } else {
                                    binding.btnAction.visibility = View.GONE
                                    binding.tvServiceWarning.visibility = View.GONE
                                }
                            } else {
                                binding.btnAction.visibility = View.VISIBLE
                                binding.tvServiceWarning.visibility = View.GONE
                            }
                        } else {
                            binding.btnAction.visibility = View.GONE
                            binding.tvServiceWarning.visibility = View.GONE
                        }
                        //点击打开智能服务
                        binding.btnAction.setOnClickListener {
                            startActivity(
                                Intent(
                                    this@DeviceInfoActivity,
                                    SmartServiceActivity::class.java
                                )
                            )

                        }
                    }

                    else -> {
                        // Covers the vehicle info tab: button and warning are both hidden.
                        binding.tvServiceWarning.visibility = View.GONE
                        binding.btnAction.visibility = View.GONE
                    }

                }


            }
        })
        initBluetoothVersion()
    }

    /**
     * Replaces the action button's label; selecting the firmware tab again resets it to the device
     * update text.
     */
    fun setText(text: String) {
        binding.btnAction.text = text
    }


    private fun initBluetoothVersion() {
        // Type 0 uses the firmware version from connectionViewModel, or "V1.0.0" when that is
        // null. Any other type gets its version later from a scan.
        if (mViewModel.currentBikeInfo?.type == 0) {
            mViewModel.bluetoothVersion.postValue(connectionViewModel?.firmwareVersion ?: "V1.0.0")
        } else {
            // Sends two commands through the view model, then starts the disconnect and rescan
            // whose ScanMacEvent supplies the version.
            mViewModel.sendComment("0A", "00")
            mViewModel.sendComment("16", "01")
            disconnectBluetooth()
        }

    }

    fun disconnectBluetooth() {
        // Below API 28 nothing happens here, so no scan starts and bluetoothVersion is never
        // posted for a non-type-0 bike.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The double-bang throws if currentBikeInfo is null.
            val mac = StringUtils.formatHexToMacAddress(mViewModel.currentBikeInfo!!.mac)
            val manager = BluetoothHidManager(this)
            manager.connectHidDeviceService()
            manager.setOnHidServiceConnectionListener(object : OnHidServiceConnectionListener {
                override fun onServiceConnected(isConnected: Boolean) {
                    // A callback arriving after the activity is destroyed is ignored, so no
                    // disconnect or scan starts for a closed screen.
                    if (isDestroyed) return
                    manager.disconnectHidDevice(mac)
                    // The binding flag stays true until the matching bike is scanned or onDestroy
                    // runs.
                    App.getInstance().setIsBinding(true)
                    BluetoothService.disconnect()
                    val handler = Handler()
                    // Waits 2000 ms after disconnecting, then stores the formatted mac in the view
                    // model and starts a scan with argument 15000.
                    handler.postDelayed({
                        mViewModel.updateMacAddress(
                            StringUtils.formatHexToMacAddress(mViewModel.currentBikeInfo!!.mac)
                        )
                        BluetoothService.scan(15000)
                    }, 2000)
                }
            })
        }
    }

    /**
     * 扫描到当前车辆时读取蓝牙版本号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ScanMacEvent) {
        // Handles each scanned device, but only acts when the device address equals the current
        // bike's formatted mac.
        val bleDevice = event.bleDevice
        mViewModel.currentBikeInfo?.mac?.let {
            if (bleDevice.bluetoothDevice.address == StringUtils.formatHexToMacAddress(it)) {
                // Discovery stops as soon as the bike is found, so later results for it are not
                // processed.
                BluetoothService.stopDiscoveryDevice()
                // This uses the first manufacturer ID in the scan record. Byte index 6 of its data
                // is reported as the Bluetooth version in hex; without it no version is reported.
                val specificData = bleDevice.scanRecordUtil.manufacturerSpecificData
                val value = if (specificData.size() > 0) bleDevice.scanRecordUtil.getManufacturerSpecificData(specificData.keyAt(0)) else null
                if (value != null && value.size > 6) {
                    val hexString = toHexString(byteArrayOf(value[6]))
                    Timber.i("获取到蓝牙版本号" + hexString)
                    mViewModel.bluetoothVersion.postValue(hexString)
                }
                // The flag is cleared on a match even when the advertising data gave no version.
                App.getInstance().setIsBinding(false)

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the binding flag in case the bike was never found, and unregisters from EventBus
        // to balance the registration in initView.
        App.getInstance().setIsBinding(false)
        EventBus.getDefault().unregister(this)
    }
}
