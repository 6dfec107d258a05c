/*
 * Drives the vehicle card on the home screen from HomeViewModel. Click and slide handlers set up
 * in initUI send commands through the view model, and observers set up in initEvent write the
 * results back into the binding. Each emission of the devices LiveData triggers the follow-up
 * loads of state, family and travel data, while refreshLoop runs only while the view is started.
 * The embedded MapView gets its lifecycle forwarded by hand from initUI through onDestroyView.
 * Feature screens open through open, which passes the current link state as the isConnect extra.
 */
package com.velvomex.smartbike.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.PreferencesUtil
import com.pelvivo.enummanager.NomalCommand
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.activity.AddGpsActivity
import com.velvomex.smartbike.activity.BaseActivity
import com.velvomex.smartbike.activity.BatteryActivity
import com.velvomex.smartbike.activity.DeviceSettingActivity
import com.velvomex.smartbike.activity.LockActivity
import com.velvomex.smartbike.activity.MapActivity
import com.velvomex.smartbike.activity.TrajectoryActivity
import com.velvomex.smartbike.activity.UserManageActivity
import com.velvomex.smartbike.databinding.FragmentDeviceBinding
import com.velvomex.smartbike.net.model.DeviceCommands
import com.velvomex.smartbike.viewmodel.HomeViewModel
import com.velvomex.smartbike.widget.PickComboDialog
import kotlinx.coroutines.launch

/** 首页车辆卡片：上电、锁车、电量、寻车、坐垫、4G 与地图、骑行记录、用户管理、感应解锁、投屏。 */
class HomeFragment : BaseFragment<HomeViewModel, FragmentDeviceBinding>() {
    /**
     * Kept so onDestroyView can cancel the endless thumb spinner that startSpinner starts.
     */
    var mThumbAnimator: ObjectAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initUI(view: View) {
        // Passes null, so no saved map state is restored. onResume, onPause and onDestroyView
        // forward the rest of the MapView lifecycle.
        binding.map.onCreate(null)
        // The wait chosen below depends on the link state at the moment the slide completes, not
        // on when the power report arrives.
        binding.slideButton.setOnSlideCompleteListener {
            startSpinner()
            binding.slideButton.setText(getString(R.string.opening))
            binding.slideButton.startThumbRotationAnimation()
            mViewModel.openDevice()
            // 无连接时 2 秒后收起；有连接时最多等 15 秒上电回报
            lifecycleScope.launch { if (mViewModel.connect.value == true) hideThumbAfter15s() else hideThumbAfter2s() }
        }
        // rlDeviceOn is visible only while power is reported on (see setPowerState), so this tap
        // asks the bike to power off.
        binding.rlDeviceOn.setOnClickListener { mViewModel.closeDevice() }
        binding.rlLock.setOnClickListener { toggleLock() }
        binding.rlFindDevice.setOnClickListener {
            binding.ivFindCar.playAnimation()
            mViewModel.findDevice()
        }
        binding.rlOpenSit.setOnClickListener {
            binding.ivOpenSit.playAnimation()
            mViewModel.openSeat()
        }
        binding.rlOpenTrunk.setOnClickListener {
            binding.ivOpenTrunk.playAnimation()
            mViewModel.setSaddleLock(false)
        }
        // Runs launchEcAfterDelay in the fragment's lifecycleScope, so it is cancelled together
        // with the fragment.
        binding.rlScreen.setOnClickListener { lifecycleScope.launch { launchEcAfterDelay() } }
        binding.rlDeviceSetting.setOnClickListener { open(DeviceSettingActivity::class.java) }
        binding.layoutBattery.setOnClickListener { open(BatteryActivity::class.java) }
        binding.rlAddGps.setOnClickListener { open(AddGpsActivity::class.java) }
        binding.llTrajectory.setOnClickListener { open(TrajectoryActivity::class.java) }
        binding.rlUserManage.setOnClickListener { open(UserManageActivity::class.java) }
        binding.rlInductionUnlock.setOnClickListener { open(LockActivity::class.java) }
        binding.llMap.setOnClickListener {
            // 地图需要已开通的 4G 服务
            if (App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())?.state == 2) {
                open(MapActivity::class.java)
            } else {
                (requireActivity() as BaseActivity<*, *>).showDialog(
                    getString(R.string.smart_service_not_active), getString(R.string.go_pay),
                    getString(R.string.cancel), ConfirmOpenServiceListener(this)
                )
            }
        }
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mViewModel.getUserVehicles()
                mViewModel.getDeviceState()
                // Ends the pull animation at once; the new data reaches the screen later through
                // the observers in initEvent.
                refreshLayout.finishRefresh(true)
            }
        })
    }

    override fun initEvent() {
        // 车辆列表到达说明已登录：再取车辆状态、家庭成员与骑行数据
        mViewModel.devices.observe(viewLifecycleOwner) {
            showBike()
            mViewModel.getDeviceState()
            mViewModel.getFamily()
            mViewModel.loadTravelData()
        }
        mViewModel.acc.observe(viewLifecycleOwner) { setPowerState(it) }
        mViewModel.lock.observe(viewLifecycleOwner) { setLockState(it) }
        mViewModel.connect.observe(viewLifecycleOwner) { connected ->
            binding.tvState.text = getString(if (connected) R.string.device_connect else R.string.device_disconnect)
            // Only type 1 bikes get a time sync, launched after each change to connected.
            if (connected && mViewModel.currentBikeInfo?.type == 1) {
                lifecycleScope.launch { syncTimeAfterDelay() }
            }
        }
        // Only the first battery entry counts. soc is parsed as a float and truncated, so "87.9"
        // shows 87. An empty list or a non-numeric soc leaves the old value on screen.
        mViewModel.batteryInfo.observe(viewLifecycleOwner) { list ->
            val soc = list.firstOrNull()?.soc?.toFloatOrNull()?.toInt() ?: return@observe
            binding.tvBattery.text = soc.toString()
            binding.progressBattery.progress = soc
        }
        mViewModel.travelData.observe(viewLifecycleOwner) {
            binding.tvTodayMiles.text = it.todayDistance.toString()
            binding.tvTotalMiles.text = it.distance.toString()
        }
        // A null share record or a null member list shows 0 users.
        mViewModel.shareData.observe(viewLifecycleOwner) { binding.tvUserNum.text = (it?.membersUsers?.size ?: 0).toString() }
        // Unparseable coordinates fall back to 0.0. clear removes the previous marker, so a single
        // marker at zoom 16 follows the latest fix.
        mViewModel.gpsLocation.observe(viewLifecycleOwner) { location ->
            val latLng = LatLng(location.latitude?.toDoubleOrNull() ?: 0.0, location.longitude?.toDoubleOrNull() ?: 0.0)
            binding.map.map.clear()
            binding.map.map.addMarker(MarkerOptions().position(latLng))
            binding.map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        }
        mViewModel.combo.observe(viewLifecycleOwner) { combo ->
            // 新绑定的车辆且未领取服务时，提示领取免费套餐
            if (combo?.state == -1 && PreferencesUtil.getBoolean(requireContext(), PreferencesUtil.SHOW_PICK_COMBO, false)) {
                PickComboDialog.newInstance().apply { listener = UpdateDialogListener(this@HomeFragment) }
                    .show(childFragmentManager, "PickComboDialog")
            }
        }
        binding.progressBattery.isEnabled = false
        // Fills the name from whatever device list App already holds, before devices emits.
        showBike()
        viewLifecycleOwner.lifecycleScope.launch {
            // refreshLoop is cancelled when the view drops below STARTED and runs again on the
            // next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { refreshLoop() }
        }
    }

    private fun showBike() {
        // Prefers the user device whose alarmCode equals the current bike's mac, else the first
        // device. The label falls back to bike_name when neither exists.
        val bindBo = App.instance.userDevice?.firstOrNull { it.alarmCode == mViewModel.currentBikeInfo?.mac }
            ?: App.instance.userDevice?.firstOrNull()
        binding.tvName.text = bindBo?.deviceName ?: mViewModel.currentBikeInfo?.bike_name
    }

    private fun open(cls: Class<*>) {
        startActivity(Intent(requireContext(), cls).putExtra("isConnect", mViewModel.connect.value == true))
    }

    private fun startSpinner() {
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.rotate_thumb)
        binding.slideButton.setThumbDrawable(drawable)
        // Cycles the drawable level through 0 to 10000 once per second, forever, until cancelled
        // in onDestroyView.
        mThumbAnimator = ObjectAnimator.ofInt(drawable, "level", 0, 10000).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    /** 已上锁则解锁，否则设防；蓝牙未连接时由 4G 下发；已连接的 1 型车读车辆自己的锁状态（C6） */
    private fun toggleLock() {
        // Connected type 1 bikes read the lock state from getC6; every other case reads the lock
        // LiveData.
        val locked = if (mViewModel.connect.value == true && mViewModel.currentBikeInfo?.type == 1)
            GlobalVariableManager.getC6()?.isLockState == true else mViewModel.lock.value == true
        // Examples: disconnected and locked sends REMOVE_DEFEND_MODEL. Connected type 0 and
        // unlocked launches setSafeAfterDelay. Connected type 1 and locked calls sendComment("01",
        // "00"). Connected bikes of any other type also take the last branch.
        if (mViewModel.connect.value != true) {
            mViewModel.sendExec(if (locked) DeviceCommands.REMOVE_DEFEND_MODEL else DeviceCommands.SET_DEFEND_MODEL)
        } else if (mViewModel.currentBikeInfo?.type == 0) {
            if (locked) mViewModel.sendCommand(NomalCommand.DeviceOpenEleDoor)
            else lifecycleScope.launch { setSafeAfterDelay() }
        } else {
            mViewModel.sendComment("01", if (locked) "00" else "01")
        }
    }

    fun setPowerState(on: Boolean) {
        if (on) {
            // Power on hides the slider through hideThumbAndShowDevice. Power off brings the
            // slider back and hides rlDeviceOn.
            lifecycleScope.launch { hideThumbAndShowDevice() }
        } else {
            binding.slideButton.visibility = View.VISIBLE
            binding.rlDeviceOn.visibility = View.GONE
        }
    }

    fun setLockState(locked: Boolean) {
        binding.tvLock.text = getString(if (locked) R.string.close_lock else R.string.open_lock)
        binding.ivLock.setImageResource(if (locked) R.mipmap.ic_locked else R.mipmap.ic_lock)
    }

    override fun onResume() {
        super.onResume()
        binding.map.onResume()
    }

    override fun onPause() {
        binding.map.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Stops the spinner before the view goes away; the map is destroyed along with the view.
        mThumbAnimator?.cancel()
        binding.map.onDestroy()
        super.onDestroyView()
    }
}
