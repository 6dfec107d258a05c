/*
 * Translates a launch option chosen in the bottom select dialog into one of four fixed command
 * strings and sends it through sendCommand on the activity's ch using writeType.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog

class LaunchSelectListener(private val activity: DeviceSettingActivity): BottomSelectDialog.SelectListener {
    override fun onSelect(select: String, position: Int) {
        activity.mViewModel.sendCommand(
                activity.ch,
                when(select){
                     activity.getString(R.string.standard)-> "1a03b4080300000000000000"
                     activity.getString(R.string.soft_launch)-> "1a03b4080300000001000000"
                     activity.getString(R.string.middle_launch)-> "1a03b4080300000002000000"
                     activity.getString(R.string.hard_launch)-> "1a03b4080300000003000000"
                    else->{"1a03b4080300000000000000"}
                },
                activity.writeType
        )
    }

}
