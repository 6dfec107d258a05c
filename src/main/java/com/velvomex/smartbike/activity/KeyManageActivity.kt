/*
 * Shows, deletes, renames and pairs the remote-control keys that the bike's ECU reports. Names
 * come from the keys stored by the view model, while count, index and properties come from an ECU
 * query. Each refresh runs getKeys, then the keys observer, then an ECU query, then a merge into
 * keysListData and updateAllKeys. Deleting and pairing call the ECU through connectionViewModel
 * and refresh on success; renaming goes through mViewModel.changeKeyName.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvera.blesdk.common.Response
import com.ixvera.blesdk.common.value.CommonResult
import com.ixvera.blesdk.common.value.OpRemoteController
import com.velvomex.smartbike.R
import com.velvomex.smartbike.adapter.RemoteControllerAdapter
import com.velvomex.smartbike.databinding.ActivityKeyManageBinding
import com.velvomex.smartbike.repository.KeyRepository
import com.velvomex.smartbike.viewmodel.KeyViewModel
import com.velvomex.smartbike.widget.BottomDialog
import com.velvomex.smartbike.widget.ChangeNameDialog

class KeyManageActivity : BaseActivity<KeyViewModel, ActivityKeyManageBinding>() {
    /**
     * The adapter is handed this LiveData, so setting its value after a merge is what redraws the
     * list; it stays empty until the first merge finishes.
     */
    private val keysListData = MutableLiveData<List<KeyRepository.TelecontrolKey>>()

    override fun getViewBinding(): ActivityKeyManageBinding =
        ActivityKeyManageBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.listKey.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.ivBack.setOnClickListener {
            finish()
        }
        val adapter = RemoteControllerAdapter(this, keysListData, object : RemoteControllerAdapter.OnClickListener {
            override fun onDelClick(view: View, position: Int, info: KeyRepository.TelecontrolKey) {
                showDialog("确定要删除${info.name}？", "确定删除", "点错了", object : BottomDialog.ConfirmationDialogListener {
                    override fun onConfirm() {
                        showLoadingDialog("删除遥控器")
                        // connectionViewModel is force-unwrapped here and at every ECU call, so a
                        // null value throws instead of skipping the request.
                        val result = connectionViewModel!!.ecuRemoteControllerDel(info.id)
                        result.observe(this@KeyManageActivity) {
                            // Posted before the result is checked, so the loading state ends on
                            // success and on failure alike.
                            mViewModel.apiLoading.postValue(false)
                            if (it.isCommonOK) {
                                showToast("删除成功")
                                refreshKey()
                            } else {
                                showToast("删除失败")
                            }
                        }
                    }

                    override fun onCancel() {

                    }
                })
            }

            override fun onEditClick(view: View, position: Int, info: KeyRepository.TelecontrolKey) {
                val changeNameDialog = ChangeNameDialog(info.name, "修改：${info.name}", "请输入新钥匙名称")
                changeNameDialog.setListener(object : ChangeNameDialog.ConfirmationDialogListener {
                    override fun onConfirm(name: String) {
                        // Only the name changes; keyId and id carry over so the renamed entry
                        // still matches its ECU record. No refresh is called here; the list
                        // reloads only when mViewModel.success later emits true.
                        mViewModel.changeKeyName(KeyRepository.TelecontrolKey(name, info.count, info.index, info.pro, info.keyId, info.id))
                    }

                    override fun onCancel() {

                    }
                })
                // Allowing state loss lets the dialog show even if the activity's state has
                // already been saved.
                changeNameDialog.showAllowingStateLoss(supportFragmentManager, "confirmDialog")
            }
        })
        binding.listKey.adapter = adapter

        binding.addKey.setOnClickListener {
            // The ECU is queried first so that pairing is refused when every slot is already
            // taken.
            val result = connectionViewModel!!.ecuRemoteControllerQuery()
            result.observe(this) {
                if (it.status != Response.Status.Success) {
                    showToast("取遥控钥匙列表失败")
                    finish()
                    return@observe
                }
                // With capacity 4 and four infos, the flow stops here; with three infos, it goes
                // on into learning mode.
                if (it.data.infos.size == it.data.capacity) {
                    showToast("最多配${it.data.capacity}把钥匙")
                    return@observe
                }
                showLoadingDialog("学习中")
                val result = connectionViewModel!!.ecuRemoteControllerAdd(1, getString(R.string.key_info))
                result.observe(this) {
                    mViewModel.apiLoading.postValue(false)
                    // A failed status means no usable result. Otherwise the result picks the
                    // toast, and any value not listed is silently ignored.
                    if (!it.isStatusOK) {
                        showToast("添加失败")
                        return@observe
                    }
                    when (it.result) {
                        CommonResult.OK -> {
                            showToast("添加遥控器成功")
                            refreshKey()
                        }
                        CommonResult.TIMEOUT -> showToast("添加遥控器超时")
                        CommonResult.DUPLICATE -> showToast("不能重复添加相同的遥控器")
                        CommonResult.FAIL -> showToast("添加遥控器失败")
                        else -> {}
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // This is the first load; later reloads come from the success observer below or from
        // delete and add.
        refreshKey()
        mViewModel.success.observe(this) {
            if (it == true) {
                refreshKey()
            }
        }
        // Every emission of stored keys starts a new ECU query and adds another observer to its
        // result.
        mViewModel.keys.observe(this) { keys ->
            val result = connectionViewModel!!.ecuRemoteControllerQuery()
            result.observe(this) {
                if (it.status != Response.Status.Success) {
                    showToast("取遥控钥匙列表失败")
                    finish()
                    return@observe
                }
                val response = it.data
                // For example, two paired keys on a capacity of 4 show as (2/4).
                binding.tvKeyNum.text = String.format("钥匙列表（%d/%d）", response.infos.size, response.capacity)

                val keyListData = mutableListOf<KeyRepository.TelecontrolKey>()
                response.infos.forEach { remoteControllerInfo ->
                    // Stored keys are matched by the controller id as 8-digit hex
                    val key = keys.find { s ->
                        s.keyId == String.format("%08x", remoteControllerInfo.id)
                    }
                    // On a match, the stored name is kept while the other fields come from the
                    // ECU. For example, id 0x1A2B compares against the stored keyId "00001a2b".
                    if (key != null) {
                        keyListData.add(
                            KeyRepository.TelecontrolKey(
                                key.name,
                                remoteControllerInfo.keyCount,
                                remoteControllerInfo.index,
                                remoteControllerInfo.prop,
                                String.format("%08x", remoteControllerInfo.id),
                                remoteControllerInfo.id
                            )
                        )
                    } else {
                        // ECU entries with no stored match are still listed, converted by the view
                        // model.
                        keyListData.add(mViewModel.convertToTelecontrolKey(remoteControllerInfo))
                    }
                }
                keysListData.value = keyListData
                // Writes the merged list back so that stored keys follow what the ECU currently
                // reports.
                mViewModel.updateAllKeys(keyListData)
            }
        }
    }

    /**
     * The result does not come back here; it arrives through the keys observer in initData.
     */
    private fun refreshKey() {
        mViewModel.getKeys()
    }
}
