/*
 * Shows scanned BLE devices in a bottom sheet and reports what the user did to a host activity or
 * parent fragment that implements DeviceSelectedListener. Scan results come in through addDevice,
 * which drops them unless the dialog is showing and skips any Bluetooth address already listed.
 * The nested adapter renders the rows and passes a connect tap back as a selection. The
 * closeNotified flag is shared by the selection callback, onCancel and onDismiss, so each close
 * reports one of onDeviceSelected or onScanDialogCancelled and is then reset for the next showing.
 */
package com.velvomex.smartbike.widget

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.DialogScanResultsBinding
import com.velvomex.smartbike.databinding.ItemDeviceScanResultBinding
import com.fenvavex.bluetooth.BLEDevice

class ScanResultsDialogFragment : BottomSheetDialogFragment() {

    private val TAG = "ScanResultsDialog" // 统一 TAG

    private var _binding: DialogScanResultsBinding? = null
    /**
     * This non-null view of _binding is valid only between onCreateView and onDestroyView; outside
     * that window it throws.
     */
    private val binding get() = _binding!!

    private lateinit var deviceAdapter: DeviceAdapter
    /**
     * This copy of the adapter's rows is used by addDevice for the duplicate check and is cleared
     * on every close.
     */
    private val deviceList = mutableListOf<BLEDevice>()
    private var listener: DeviceSelectedListener? = null
    /**
     * Set once a selection or cancel has been reported for the current close, so the following
     * onDismiss does not report it again.
     */
    private var closeNotified = false // 本次关闭是否已通知外部

    interface DeviceSelectedListener {
        fun onDeviceSelected(device: BLEDevice)
        fun onScanDialogCancelled() // 通知扫描取消的方法
    }

    override fun getTheme(): Int = R.style.AppBottomSheet

    /**
     * When both the activity and the parent fragment implement the interface, the activity wins; a
     * host with neither makes attach fail at once with ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 优先检查 context 是否是 listener，其次检查 parentFragment
        listener = context as? DeviceSelectedListener
            ?: (parentFragment as? DeviceSelectedListener)

        if (listener == null) {
            throw ClassCastException("$context and its parentFragment must implement DeviceSelectedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogScanResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is set before dismiss() so the onDismiss it triggers treats the close as
        // already reported.
        deviceAdapter = DeviceAdapter { device ->
            closeNotified = true
            listener?.onDeviceSelected(device)
            dismiss() // 选中设备后自动关闭对话框
        }
        binding.recyclerviewDevices.layoutManager = LinearLayoutManager(binding.recyclerviewDevices.context)
        binding.recyclerviewDevices.adapter = deviceAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Called for each scan result; two advertisements from the same address add only one row.
     */
    fun addDevice(device: BLEDevice) {
        if (_binding == null || !isAdded) return // 防止在UI销毁后操作
        if (dialog == null || !dialog!!.isShowing) return // 防止在对话框关闭后添加
        if (deviceList.any { it.bluetoothDevice.address == device.bluetoothDevice.address }) return
        deviceList.add(device)
        deviceAdapter.addDevice(device)
    }

    fun onScanFinished() {
    }

    /**
     * Any earlier add of this same instance is removed and flushed synchronously before showing,
     * so calling show while the fragment is still added re-adds it instead of throwing. A
     * destroyed manager is ignored, and exceptions are logged rather than passed to the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isDestroyed) {
            return
        }

        try {
            val transaction = manager.beginTransaction()
            transaction.remove(this)
            transaction.commitAllowingStateLoss() // 即使状态已保存，也尝试提交（主要用于移除）
            manager.executePendingTransactions() // 确保移除操作执行完毕
            super.show(manager, tag) // 使用 tag 显示对话框
        } catch (e: Exception) {
            Log.e(TAG, "显示对话框时出错: ${e.message}", e)
        }
    }

    /**
     * onDismiss runs on every close, including the dismiss() after a device is selected; it
     * notifies onScanDialogCancelled only when no selection or cancel has already been reported.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing both lists on close means a reopened dialog starts empty and its address check
        // starts fresh.
        deviceList.clear() // 清空数据
        deviceAdapter.clearDevices() // 清空适配器UI
        if (!closeNotified) listener?.onScanDialogCancelled() // ***通知外部***
        closeNotified = false
    }

    /**
     * A cancel is also followed by onDismiss, which does not notify the listener a second time.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        closeNotified = true
        deviceList.clear() // 清空数据
        deviceAdapter.clearDevices() // 清空适配器UI
        listener?.onScanDialogCancelled() // ***通知外部***
    }

    // --- DeviceAdapter ---
    class DeviceAdapter(private val onConnectClicked: (BLEDevice) -> Unit) :
        RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

        /**
         * Rows are kept in insertion order; the adapter runs its own address check so its list
         * stays free of duplicates.
         */
        private val devices = mutableListOf<BLEDevice>()

        inner class DeviceViewHolder(private val binding: ItemDeviceScanResultBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(device: BLEDevice) {
                // A null or empty advertised name falls back to the placeholder label.
                binding.textDeviceName.text = device.bluetoothDevice.name.takeIf { !it.isNullOrEmpty() } ?: "未知设备"
                // ***显示更友好的名字***
                binding.btnConnect.setOnClickListener { onConnectClicked(device) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            val binding =
                ItemDeviceScanResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DeviceViewHolder(binding)
        }

        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            holder.bind(devices[position])
        }

        override fun getItemCount(): Int = devices.size

        fun addDevice(device: BLEDevice) {
            val existingDevice = devices.find { it.bluetoothDevice.address == device.bluetoothDevice.address }
            if (existingDevice == null) {
                devices.add(device)
                // Each added device redraws the whole list rather than notifying a single
                // insertion.
                notifyDataSetChanged()
            }
        }
        fun clearDevices() {
            devices.clear()
            notifyDataSetChanged() // 必须调用以更新UI
        }
    }
}
