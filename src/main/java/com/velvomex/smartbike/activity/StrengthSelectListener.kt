/*
 * Maps a strength choice of close, weak, middle or strong to one of four fixed command strings and
 * sends it through sendCommand on the activity's ch with writeType.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog

class StrengthSelectListener(private val activity: DeviceSettingActivity) : BottomSelectDialog.SelectListener {

    override fun onSelect(select: String, position: Int) {

        activity.mViewModel.sendCommand(activity.ch,
                when(select){
                    activity.getString(R.string.close)-> "1a03b4080c00000000000000"
                    activity.getString(R.string.weak)-> "1a03b4080c00000004000000"
                    activity.getString(R.string.middle)-> "1a03b4080c00000008000000"
                    activity.getString(R.string.strong)-> "1a03b4080c0000000c000000"
                    else->{"1a03b4080c00000000000000"}
                }
                ,activity.writeType)
    }

}
