/*
 * Shows and manages the enrolled biometric entries for one unlock type, which is read from the
 * launching intent. It sends query, enroll and delete commands through BluetoothService and
 * registers with GlobalVariableManager. It then reacts to device replies in onExtra: an info
 * report replaces the list, and an enroll report drives the loading dialog, toasts and follow-up
 * queries. Replies for any other unlock type are ignored. The listener is registered in onCreate
 * and removed in onDestroy.
 */
package com.velvomex.smartbike.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityBioLockManageBinding
import com.velvomex.smartbike.util.AntiShakeUtils
import com.velvomex.smartbike.viewmodel.LockViewModel
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.C8
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.lock.BioData
import com.fenvavex.protocol.lock.BioEnrollReport
import com.fenvavex.protocol.lock.BioInfoReport
import com.fenvavex.protocol.lock.BioLockManager
import com.fenvavex.protocol.lock.EnrollStatus
import com.fenvavex.protocol.lock.UnlockType
import timber.log.Timber

/**
 * 生物识别解锁方式管理页面
 */
class BioLockManageActivity : BaseActivity<LockViewModel, ActivityBioLockManageBinding>(),
    GlobalVariableManager.OnGlobalVariableChangeListener {

    private var adapter: BioAdapter? = null
    /**
     * Set in onCreate before the adapter is created and the first query is sent. Binding, the
     * click handlers and onExtra all read it, so none of them may run before onCreate assigns it.
     */
    private lateinit var type: UnlockType

    inner class BioAdapter : BaseQuickAdapter<BioData, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_key, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BioData?) {
            item?.let { itemData ->
                holder.setText(R.id.tv_name, "${type.description} ${itemData.id}")
                // Entries can only be deleted here. The edit icon from the shared item layout is
                // always hidden.
                holder.setGone(R.id.iv_edit, true)
                holder.getView<View>(R.id.iv_del).setOnClickListener {
                    // The local list is not changed here. It is refreshed only when a DELETED
                    // status arrives through onExtra, which triggers queryList.
                    BluetoothService.writeCommand(BioLockManager.getDeleteCommand(type, itemData.id),true)
                }
            }
        }
    }

    override fun getViewBinding(): ActivityBioLockManageBinding {
        return ActivityBioLockManageBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 注册监听器
        GlobalVariableManager.registerListener(this)

        // 获取传入的类型
        val typeValue = intent.getByteExtra("type", UnlockType.FINGERPRINT.value)
        // A missing extra or an unknown byte value both fall back to FINGERPRINT.
        type = UnlockType.fromValue(typeValue) ?: UnlockType.FINGERPRINT

        // 初始化UI
        binding.tvTitle.text = "${type.description}管理"
        binding.ivBack.setOnClickListener {
            finish()
        }

        // 设置添加按钮
        binding.tvAdd.text = "添加${type.description}"
        binding.tvAdd.setOnClickListener {
            // The if has no braces, so it guards only the next statement. The enroll command is
            // written only when AntiShakeUtils does not flag the click as invalid.
            if (!AntiShakeUtils.isInvalidClick())
            BluetoothService.writeCommand(BioLockManager.getStartEnrollCommand(type, 60),true)
        }

        // 初始化RecyclerView
        adapter = BioAdapter()
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter

        // 查询列表
        queryList()
    }

    /**
     * Results come back asynchronously through onExtra as a BioInfoReport; nothing is returned
     * here.
     */
    private fun queryList() {
        BluetoothService.writeCommand(BioLockManager.getQueryCommand(type),true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 移除监听器
        GlobalVariableManager.unregisterListener(this)
    }

    /**
     * Every incoming packet is offered to both parsers. A packet is acted on only when a parser
     * returns a report whose type matches this screen. UI work is wrapped in runOnUiThread so the
     * callback's thread does not matter.
     */
    override fun onExtra(b: ByteArray?) {
        b?.let { bytes ->
            Timber.tag("BioLock").d("onExtra: ${bytes.contentToString()}")
            BioInfoReport.parse(bytes)?.let { report ->
                if (report.type == type) {
                    runOnUiThread {
                        // submitList replaces the whole list with the reported entries.
                        adapter?.submitList(report.dataList)
                    }
                }
            }

            BioEnrollReport.parse(bytes)?.let { report ->
                if (report.type == type) {
                    handleEnrollStatus(report)
                }
            }
        }
    }

    private fun handleEnrollStatus(report: BioEnrollReport) {
        runOnUiThread {
            when (report.status) {
                // START and ENROLLING share the same handling, so repeated progress reports just
                // show the loading dialog again with the same text.
                EnrollStatus.START, EnrollStatus.ENROLLING -> {
                    showLoadingDialog("正在录入${type.description}...")
                }
                EnrollStatus.FINISHED -> {
                    // The loading state is cleared through the view model's apiLoading rather than
                    // by dismissing the dialog directly.
                    mViewModel.apiLoading.postValue(false)
                    showToast("录入成功")
                    // A fresh query is sent so the newly enrolled entry appears in the list.
                    queryList()
                }
                EnrollStatus.FAILED -> {
                    mViewModel.apiLoading.postValue(false)
                    showToast("操作失败")
                }
                EnrollStatus.TIMEOUT -> {
                    mViewModel.apiLoading.postValue(false)
                    showToast("录入超时")
                }
                EnrollStatus.DELETED -> {
                    showToast("已删除")
                    queryList()
                }
                else -> {}
            }
        }
    }

    /**
     * These callbacks are required by the listener interface; this screen ignores them.
     */
    override fun onC6(newValue: C6?) {}
    override fun onC7(newValue: C7?) {}
    override fun onC8(newValue: C8?) {}
    override fun onPass(b: ByteArray?) {}
    override fun onRead(b: ByteArray?) {}
}
