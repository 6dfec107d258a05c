/*
 * Shows three settings of the connected device and edits them through BLE custom commands. On
 * initEvent it sends requests 2087, 2085 and 2083 with empty params. From the replies it sets
 * pSwitch, the tvEdgeOff label and onSwitch, and treats first reply byte 00 as success. Tapping a
 * switch sends 2082 or 2086 with 01 or 00. The rlOff row opens a select dialog handled by
 * EdgeSettingSelectListener, and back finishes with RESULT_OK.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.ixvera.blesdk.common.Response
import com.ixvera.blesdk.profile.data.DecoderData
import com.ixvera.blesdk.utils.Utils
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityEdgeSettingBinding
import com.velvomex.smartbike.viewmodel.DefaultViewModel

class EdgeSettingActivity : BaseActivity<DefaultViewModel,ActivityEdgeSettingBinding>(){

    override fun getViewBinding(): ActivityEdgeSettingBinding {
        return ActivityEdgeSettingBinding.inflate(layoutInflater)
    }
    /**
     * Returns null when connectionViewModel is null, so the callers' `?.observe` then registers
     * nothing.
     */
    fun sendCustomCommand(cmdId:String, param:String?): Response<DecoderData>? {
        return  connectionViewModel?.getLiveResponse(EdgeSettingCustomCommand(cmdId,param))
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener {
            setResult(RESULT_OK)
            this.finish()
        }
    }
    override fun initEvent() {
        super.initEvent()
        // Byte 1 equal to 01 checks pSwitch; any other value unchecks it.
        sendCustomCommand("2087","")?.observe(this, Observer { response ->
            val data=response.data
            // Indexing expects a reply of at least two bytes; an empty value array throws at index
            // 0.
            data?.let {
                it.value?.let{
                        value->
                    if(value[0]==Utils.hexToByte("00")!![0]){
                        binding.pSwitch.isChecked=response.data?.value?.get(1)==Utils.hexToByte("01")!![0]
                    }
                }
            }
        })
        sendCustomCommand("2085","")?.observe(this, Observer { response ->
            val data=response.data
            data?.let {
                it.value?.let{
                        value->
                    if(value[0]==Utils.hexToByte("00")!![0]){
                        // Byte 2 is tested first, so a zero byte 2 shows "close" even when byte 1
                        // is 01.
                        if(response.data?.value?.get(2)==Utils.hexToByte("00")!![0]){
                            binding.tvEdgeOff.text=getString(R.string.close)
                        } else if(response.data?.value?.get(1)==Utils.hexToByte("01")!![0]){
                            binding.tvEdgeOff.text=getString(R.string.recent)
                        }else{
                            // Byte.toString gives signed decimal, e.g. 0x0A shows "10秒".
                            binding.tvEdgeOff.text=response.data?.value?.get(2).toString()+"秒"
                        }
                    }
                }
            }
        })
        // Same reply layout as 2087: status byte, then 01 for on.
        sendCustomCommand("2083","")?.observe(this, Observer { response ->
            val data=response.data
            data?.let {
                it.value?.let{
                        value->
                    if(value[0]==Utils.hexToByte("00")!![0]){
                        binding.onSwitch.isChecked=response.data?.value?.get(1)==Utils.hexToByte("01")!![0]
                    }
                }
            }
        })
        binding.onSwitch.setOnClickListener {
            // The request carries the switch's isChecked at click time. Each click registers a new
            // observer on a new response.
            sendCustomCommand("2082",if(binding.onSwitch.isChecked) "01" else "00")?.observe(this, Observer { response ->
                // 未成功时恢复开关状态
                val value=response.data?.value
                // A missing value counts as failure, the same as a non-00 status byte.
                if(value==null||value[0]!=Utils.hexToByte("00")!![0]){
                    binding.onSwitch.toggle()
                }
            })
        }
        binding.pSwitch.setOnClickListener {
            sendCustomCommand("2086",if(binding.pSwitch.isChecked) "01" else "00")?.observe(this, Observer { response ->
                // 未成功时恢复开关状态
                val value=response.data?.value
                if(value==null||value[0]!=Utils.hexToByte("00")!![0]){
                    binding.pSwitch.toggle()
                }
            })
        }
        binding.rlOff.setOnClickListener {
         // The dialog items are the labels that EdgeSettingSelectListener matches by text.
         val list= resources.getStringArray(R.array.edge_on_array).toMutableList()
            showSelectDialog(list, EdgeSettingSelectListener(this))
        }
    }

}
