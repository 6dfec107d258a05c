/*
 * Shows a Bluetooth scan screen that lists nearby devices and hands the chosen one to
 * BindDeviceActivity for binding. Scan results arrive as BLEDevice events on EventBus. Each new
 * MAC is added to the devices list and looked up through ScanViewModel.getDeviceByMac, and it is
 * replaced in place when the view model's bindDevice LiveData emits the fuller record. startScan
 * runs a 15-second BluetoothService scan alongside a main-thread countdown that updates the title,
 * and at the end shows either a not-found state with a help link or a rescan button. The fragment
 * registers with EventBus in onCreateView, and onDestroyView unregisters it and cancels the
 * countdown.
 */
package com.velvomex.smartbike.fragment

import android.Manifest
import android.animation.ObjectAnimator
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.activity.BindDeviceActivity
import com.velvomex.smartbike.activity.WebActivity
import com.velvomex.smartbike.databinding.FragmentBluetoothBinding
import com.velvomex.smartbike.util.ServiceEvent
import com.velvomex.smartbike.viewmodel.ScanViewModel
import com.fenvavex.bluetooth.BLEDevice
import com.fenvavex.bluetooth.BluetoothService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ScanDeviceFragment : BaseFragment<ScanViewModel, FragmentBluetoothBinding>() {
    /**
     * Inner class so rows can reach the fragment's mViewModel, binding and host activity.
     */
    inner class BindDeviceAdapter :
        BaseQuickAdapter<ScanViewModel.BindDevice, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_scan_device, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: ScanViewModel.BindDevice?
        ) {
            val deviceModel = item?.modelName
            // Falls back to the device_name string when modelName is null or empty.
            holder.setText(
                R.id.tv_device_model,
                if (deviceModel.isNullOrEmpty()) getString(R.string.device_name) else deviceModel
            )
            // The remote image is used only when modelName is non-empty, and is resized to fit
            // 300x300. Otherwise, or on load error, the local ic_device image is shown.
            Glide.with(requireContext())
                .load(
                    if (!item?.modelName.isNullOrEmpty()) "https://assets.bikeapp.example/${item.modelImgUrl}?x-image-process=image/resize,m_lfit,h_300,w_300" else R.mipmap.ic_device
                )
                .error(R.mipmap.ic_device)
                .into(holder.getView<ImageView>(R.id.iv_device))
            // The 4G badge is hidden when boxDeviceId is null or empty.
            holder.setGone(R.id.iv_4g, item?.boxDeviceId.isNullOrEmpty())
            holder.setText(R.id.tv_name, item?.bleDevice?.bluetoothDevice?.name)
            holder.setText(R.id.tv_mac, item?.bleDevice?.bluetoothDevice?.address)
            // The host activity is cast to BindDeviceActivity, so a different host throws
            // ClassCastException on tap. Rows without a bleDevice only log the click.
            holder.itemView.setOnClickListener {
                mViewModel.uploadJEvent("bt_connect_click", JSONObject())
                binding.loading.visibility = View.GONE
                item?.let {
                    item.bleDevice?.let {
                        (requireActivity() as BindDeviceActivity).bindDevice(it)
                    }
                }
            }
        }

    }

    /**
     * Devices known in the current scan, unique by mac. The event handler, the LiveData observer
     * and both rescan buttons change it, and this same list instance is handed to the adapter.
     */
    private val devices = mutableListOf<ScanViewModel.BindDevice>()
    var adapter: BindDeviceAdapter? = null
    /**
     * Seconds left in the countdown, reset to 15 at the start of each scan.
     */
    var seconds = 15
    /**
     * The running countdown. It is cancelled before a new scan and when the view is destroyed.
     */
    private var timerJob: Job? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBluetoothBinding.inflate(inflater, container, false)

        // EventBus throws when an already registered subscriber registers again, so the check
        // allows this method to run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Clears the state left by an earlier view of this fragment.
        seconds = 15
        devices.clear()
        val bluetoothManager = (requireActivity().getSystemService(Context.BLUETOOTH_SERVICE)) as BluetoothManager
        // Scanning starts here only if the adapter is on and both BLUETOOTH_SCAN and
        // ACCESS_COARSE_LOCATION are granted. Otherwise onServiceConnect or the rescan buttons
        // must start it.
        if (bluetoothManager.adapter.isEnabled) {
            if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.BLUETOOTH_SCAN
                ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startScan()
            }
        } else if (ActivityCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {


        }

        return binding.root
    }


    override fun initEvent() {
        // Merges the fuller record from the view model by mac. If "AA" is at index 2, it is
        // replaced at index 2; an unknown mac is appended.
        mViewModel.bindDevice.observe(requireActivity()) {
            it?.let {
                val cur = devices.find { it1 ->
                    it1.mac == it.mac
                }
                if (cur != null) {
                    devices[devices.indexOf(cur)]=it
                } else {
                    devices.add(it)
                }
                refreshList()

            }
        }
    }

    /**
     * Runs on the main thread after the Bluetooth service reports its connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceConnect(event: ServiceEvent) {
        if (event.success) {
            val mBluetoothAdapter = (requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
            // The else branch runs both when the adapter is off and when it is on but devices
            // already holds entries.
            if (mBluetoothAdapter.isEnabled && devices.isEmpty()) {
                startScan()
            } else {
                mBluetoothAdapter.enable()
            }
        }
    }

    /**
     * Handles one scan result. ThreadMode.MAIN delivers it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bleDevice: BLEDevice) {
        val existingDevice = devices.find { it.mac == bleDevice.bluetoothDevice.address }
        // Only the first sighting of a MAC is logged and looked up. Later results for the same
        // address are ignored, and their rssi is not updated.
        if (existingDevice == null) {
            mViewModel.uploadJEvent("bluetooth_search_results", JSONObject().put("is_success", true).put("bt_device_id", bleDevice.bluetoothDevice.address))
            mViewModel.getDeviceByMac(bleDevice)
            // A placeholder with only mac and bleDevice is listed at once. The observer in
            // initEvent later replaces it with the looked-up record.
            devices.add(ScanViewModel.BindDevice(mac = bleDevice.bluetoothDevice.address, bleDevice = bleDevice))

            requireActivity().runOnUiThread {
                refreshList()
            }
        }
    }

    /**
     * Switches the screen from the scan animation to the list, with the title showing how many
     * devices were found.
     */
    private fun refreshList() {
        if (devices.size > 1) {
            // Sorts descending by rssi. Since rssi is negative, -40 comes before -90, so the stronger
            // signal is listed first.
            devices.sortByDescending {
                it.bleDevice.rssi
            }
        }
        binding.tvContent.visibility = View.GONE
        binding.tvTitle.text = getString(R.string.choose_your_device, devices.size)
        binding.scan.visibility = View.GONE
        binding.recycleDevice.visibility = View.VISIBLE
        adapter?.submitList(devices)
    }

    override fun initUI(view: View) {
        // The spinner turns by animating the drawable's level from 0 to 10000 every 2 seconds,
        // repeated forever.
        val drawable =  resources.getDrawable(R.drawable.rotate_loading)
        binding.loading.setImageDrawable(drawable)
        // 使用ObjectAnimator创建动画
        val animator = ObjectAnimator.ofInt(drawable, "level", 0, 10000)
        animator.duration = 2000
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.interpolator = LinearInterpolator() // 线性插值器，恒速旋转
        animator.start()

        adapter = BindDeviceAdapter()
        binding.recycleDevice.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        binding.recycleDevice.adapter = adapter

        // Rescan drops every listed device before scanning again.
        binding.tvRescan.setOnClickListener {
            mViewModel.uploadJEvent("bt_rescan_click", JSONObject())
            devices.clear()
            startScan()
        }

        // Does the same as tvRescan and logs the same event name.
        binding.tvBind.setOnClickListener {
            mViewModel.uploadJEvent("bt_rescan_click", JSONObject())
            devices.clear()
            startScan()
        }

        binding.tvHelp.setOnClickListener {
            mViewModel.uploadJEvent("bt_help_click", JSONObject())
            requireActivity().startActivity(Intent(requireActivity(), WebActivity::class.java).putExtra("url", "https://help.bikeapp.example#/pages/searchHelp/index?brand=sample"))
        }

        binding.ivBack.setOnClickListener {
            requireActivity().finish()
        }

    }

    /**
     * Resets every view to the scanning state and starts both the Bluetooth scan and the
     * countdown.
     */
    private fun startScan() {
        // Cancelling first stops two countdowns from both decrementing seconds and writing the
        // title.
        timerJob?.cancel()
        timerJob = null
        binding.tvBind.visibility = View.GONE
        binding.ivEmpty.visibility = View.GONE
        binding.scan.visibility = View.VISIBLE
        binding.loading.visibility = View.VISIBLE
        binding.tvContent.visibility = View.VISIBLE
        binding.tvContent.text=getString(R.string.scan_help_content)
        binding.recycleDevice.visibility = View.GONE
        binding.hand.visibility = View.GONE
        binding.tvRescan.visibility = View.GONE
        binding.scan.playAnimation()
        binding.bg.setBackgroundResource(R.drawable.bg_scan_gray)
        // A scan of 15000 ms matches the 15 one-second ticks of the countdown below.
        BluetoothService.scan(15 * 1000)
        // This scope is not tied to the fragment's lifecycle, so the job must be cancelled in
        // onDestroyView before binding is released.
        timerJob = CoroutineScope(Dispatchers.Main).launch {

            seconds = 15
            // The title counts down 15, 14 … 1 while the list is empty, and shows the device count
            // once any device is listed. The loop ends after about 15 seconds.
            while (seconds > 0) {
                binding.tvTitle.text = if (devices.isEmpty()) App.instance.getString(R.string.scan_title_time, seconds) else App.instance.getString(R.string.choose_your_device, devices.size)
                kotlinx.coroutines.delay(1000)
                seconds--
            }
            // No device was found during the whole countdown, so the not-found state is shown and
            // the result is logged as a failure.
            if (devices.isEmpty()){
                mViewModel.uploadJEvent("bluetooth_search_results", JSONObject().put("is_success", false))
                binding.tvBind.visibility = View.VISIBLE
                binding.hand.visibility = View.VISIBLE
                binding.tvContent.visibility = View.VISIBLE
                binding.hand.playAnimation()
                val htmlText = getString(R.string.bluetooth_not_found)
                // Newlines are turned into <br/> because HTML parsing would otherwise fold them
                // into spaces.
                val spannedText = HtmlCompat.fromHtml(htmlText.replace("\n", "<br/>"), HtmlCompat.FROM_HTML_MODE_LEGACY)

// 创建一个可编辑的 SpannableString
                val spannableString = SpannableString(spannedText)

// 查找关键字的位置
                val start = spannedText.toString().indexOf("搜索帮助")
                // The help keyword is linked only if the string resource contains it. The link
                // opens the same help page as tvHelp and is drawn without an underline.
                if (start >= 0) {
                    val end = start + "搜索帮助".length

                    // 创建点击事件
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            requireActivity().startActivity(Intent(requireActivity(), WebActivity::class.java).putExtra("url", "https://help.bikeapp.example#/pages/searchHelp/index?brand=sample"))
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    }

                    // 设置关键字为可点击
                    spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding.tvContent.text = spannableString
                    // Without LinkMovementMethod, taps would not reach the ClickableSpan.
                    binding.tvContent.movementMethod = LinkMovementMethod.getInstance()  // 使 TextView 可点击

                }else{
                    // Without the keyword, the text is shown without a link.
                    binding.tvContent.text = spannedText
                }

                binding.tvTitle.text = getString(R.string.scan_not_found)
                binding.ivEmpty.visibility = View.VISIBLE
                binding.scan.visibility = View.GONE
                binding.bg.setBackgroundResource(R.drawable.bg_scan)
                binding.loading.visibility = View.GONE
            }else{
                binding.loading.visibility = View.GONE
                binding.tvRescan.visibility = View.VISIBLE
            }


        }


    }

    /**
     * Unregistering and cancelling here stops events and the countdown from touching a view
     * binding that is being torn down.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        timerJob?.cancel()
        timerJob = null

        super.onDestroyView()
    }
}
