/*
 * Main screen with three tabs whose fragments are each added once by tag, then hidden or shown. It
 * observes HomeViewModel for the device list, updates, invitations and bike commands, and runs the
 * reconnect and token-refresh loops while started. EventBus events drive the type-1 path:
 * ServiceEvent starts a scan, ScanMacEvent connects, and ConnectEvent posts the result. Account
 * data is requested only once a token is in memory.
 */
package com.velvomex.smartbike.activity

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.PreferencesUtil
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityHomeBinding
import com.velvomex.smartbike.fragment.FirstLoginFragment
import com.velvomex.smartbike.fragment.HomeFragment
import com.velvomex.smartbike.fragment.MeFragment
import com.velvomex.smartbike.fragment.ServiceFragment
import com.velvomex.smartbike.util.AppUpdater
import com.velvomex.smartbike.util.ConnectEvent
import com.velvomex.smartbike.util.LockEvent
import com.velvomex.smartbike.util.ScanMacEvent
import com.velvomex.smartbike.util.ServiceEvent
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.util.UnbindEvent
import com.velvomex.smartbike.viewmodel.HomeViewModel
import com.velvomex.smartbike.widget.UpdateDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.fennora.sytaren.ec.EcManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 首页：首页 / 服务 / 我的 三个标签。 */
class HomeActivity : BaseActivity<HomeViewModel, ActivityHomeBinding>() {
    /**
     * INTERVAL_MILLIS is 30 × 60 × 1000 = 1,800,000 ms, that is thirty minutes.
     */
    companion object {
        /** 刷新 access token 的间隔 */
        internal const val INTERVAL_MILLIS = 30 * 60 * 1000L
    }

    lateinit var appUpdater: AppUpdater
    /**
     * Lazy, because binding is not ready when properties are initialised. The list order fixes the
     * indices selectTab uses: 0 home, 1 service, 2 me.
     */
    private val tabs by lazy { listOf(binding.tabHome, binding.tabService, binding.tabMe) }
    /**
     * The fragment now shown; it is hidden on the next tab switch.
     */
    private var current: Fragment? = null

    override fun getViewBinding(): ActivityHomeBinding {
        return ActivityHomeBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        appUpdater = AppUpdater(applicationContext)
        // Unregistered in onDestroy; the @Subscribe methods below all run on the main thread.
        EventBus.getDefault().register(this)
        // Bluetooth on/off broadcasts go to mStatusReceive until onDestroy unregisters it.
        registerReceiver(mStatusReceive, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        // 有车辆时显示车辆卡片，否则显示首次登录页
        selectTab(0)
    }

    override fun initEvent() {
        super.initEvent()
        // Re-runs selectTab only while the home tab is selected, so a change made on another tab
        // applies on the next switch to home.
        mViewModel.replaceFragment.observe(this) { if (tabs[0].isSelected) selectTab(0) }
        mViewModel.devices.observe(this) { list ->
            if (list.isEmpty()) mViewModel.goFirstFragment() else mViewModel.goDeviceFragment()
            // 套餐按当前车辆查询：车辆列表到达后再取
            mViewModel.getUserComboPrep()
        }
        mViewModel.updateInfo.observe(this) { info ->
            if (info == null) return@observe
            UpdateDialog.newInstance(info.title, info.content, info.updateState).apply {
                listener = HomeUpdateActionListener(this@HomeActivity, info)
            }.show(supportFragmentManager, "UpdateDialogTag")
        }
        mViewModel.invitePhone.observe(this) { phone ->
            showDialog(
                getString(R.string.invite_content, phone), getString(R.string.accept_invite),
                getString(R.string.reject), HomeInviteDialogListener(this), getString(R.string.invite_title)
            )
        }
        mViewModel.command.observe(this) { sendBikeCommand(it) }
        // repeatOnLifecycle starts both loops each time the activity reaches STARTED and cancels
        // them when it stops.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { reConnectLoop() }
                launch { refreshTokenLoop() }
            }
        }
    }

    override fun loadData() {
        super.loadData()
        mViewModel.getNewVersion()
        // A saved TOKEN marks a logged-in user. The 200 ms poll runs in lifecycleScope, so it ends
        // with the activity if no token ever arrives.
        if (PreferencesUtil.getString(this, PreferencesUtil.TOKEN, "").isNotEmpty()) {
            lifecycleScope.launch {
                // 冷启动时 access token 只在内存中：等刷新循环换到 token 后再请求账号数据
                while (App.instance.token.isEmpty()) delay(200)
                mViewModel.getUserVehicles()
                mViewModel.getInviteInfo()
                mViewModel.userCertification()
                mViewModel.activeStatistics()
            }
        }
        // BluetoothService is started here only for type-1 bikes, and only when the adapter is
        // already on.
        if (mViewModel.currentBikeInfo?.type == 1 && isBluetoothEnabled(this)) {
            initBluetooth()
        }
        App.instance.startMyService()
    }

    override fun onResume() {
        super.onResume()
        // Clears the pause set by connectPause, so reconnecting resumes whenever the home screen
        // returns.
        mViewModel.isReconnectPaused.value = false
        // 从绑定、切换车辆或成员管理回到首页时重新加载车辆列表，卡片随之刷新
        if (App.instance.token.isNotEmpty()) mViewModel.getUserVehicles()
    }

    /** 切换车辆前暂停自动重连，回到首页时恢复 */
    fun connectPause() {
        mViewModel.isReconnectPaused.value = true
    }

    fun initEc() {
        EcManager.getManager().init(this, HomeEcMotoAuthCallback())
    }

    private fun selectTab(index: Int) {
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == index
            TextViewCompat.setTextAppearance(
                tab, if (i == index) R.style.bottom_selected_text else R.style.bottom_normal_text
            )
        }
        val tag = when (index) {
            // A set replaceFragment value wins; while it is null, having any bound device picks
            // home. Example: null with two devices gives "home", and false gives "first".
            0 -> if (mViewModel.replaceFragment.value ?: !App.instance.userDevice.isNullOrEmpty()) "home" else "first"
            1 -> "service"
            else -> "me"
        }
        val transaction = supportFragmentManager.beginTransaction()
        current?.let { transaction.hide(it) }
        // Looked up by tag first, so each fragment is created and added at most once and keeps its
        // state between switches.
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: when (tag) {
            "first" -> FirstLoginFragment()
            "home" -> HomeFragment()
            "service" -> ServiceFragment()
            else -> MeFragment()
        }.also { transaction.add(R.id.fragment_container_view, it, tag) }
        // commitAllowingStateLoss lets a switch triggered by LiveData after onSaveInstanceState go
        // through instead of throwing; the change is then not saved.
        transaction.show(fragment).commitAllowingStateLoss()
        current = fragment
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnbindEvent(event: UnbindEvent) {
        mViewModel.getUserVehicles()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLockEvent(event: LockEvent) {
        // Passes whether connect is true at the moment of the event.
        startActivity(Intent(this, LockActivity::class.java).putExtra("isConnect", mViewModel.connect.value == true))
    }

    /** 蓝牙服务连上后扫描当前的 1 型车，找到即连接 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceEvent(event: ServiceEvent) {
        val bike = mViewModel.currentBikeInfo ?: return
        if (event.success && bike.type == 1) {
            // The address is handed to the view model before the 15000 ms scan starts, so it is in
            // place before any result arrives.
            mViewModel.updateMacAddress(StringUtils.formatHexToMacAddress(bike.mac))
            BluetoothService.scan(15000)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanMacEvent(event: ScanMacEvent) {
        // Discovery stops before connecting, once the wanted device has been reported.
        BluetoothService.stopDiscoveryDevice()
        connectDevice(event.bleDevice)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectEvent(event: ConnectEvent) {
        mViewModel.connect.postValue(event.success)
    }

    override fun onDestroy() {
        // Undoes the registrations made in initView, so the destroyed activity receives no further
        // events or broadcasts.
        EventBus.getDefault().unregister(this)
        unregisterReceiver(mStatusReceive)
        appUpdater.onDestroy()
        super.onDestroy()
    }
}
