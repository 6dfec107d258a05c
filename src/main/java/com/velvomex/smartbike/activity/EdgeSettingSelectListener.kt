/*
 * Maps the label picked in the dialog to a two-byte hex value and sends it with command 2084. It
 * updates tvEdgeOff only when the reply's first byte is 00.
 */
package com.velvomex.smartbike.activity

import androidx.lifecycle.Observer
import com.ixvera.blesdk.utils.Utils
import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog

class EdgeSettingSelectListener(private val activity: EdgeSettingActivity) :BottomSelectDialog.SelectListener{
    override fun onSelect(item: String, position: Int) {
        // The close label, and any label that matches no branch, keep 0000.
        var param="0000"
        if(!item.equals(activity.getString(R.string.close))){
            if (item.equals(activity.getString(R.string.recent))){
                param="0001"
            }else if (item.equals(activity.getString(R.string.second_3))){
                param="0003"
            }else if (item.equals(activity.getString(R.string.second_5))){
                param="0005"
            }else if (item.equals(activity.getString((R.string.second_10)))){
                // Ten seconds is 0x000A.
                param="000A"
            }
        }
        activity.sendCustomCommand("2084", param)?.observe(activity, Observer { response ->
            val data=response.data
            data?.let {
                it.value?.let{
                        value->
                    if(value[0]==Utils.hexToByte("00")!![0]){
                        // The label shows the selected text only after the device confirms. A
                        // failed or empty reply leaves the previous label.
                        activity.binding.tvEdgeOff.text=item
                    }
                }
            }
        })
    }
}
