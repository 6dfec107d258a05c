/*
 * Maps an ACS option chosen in the bottom select dialog to a fixed command string and sends it
 * through sendCommand on the activity's ch with its writeType.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog

class AcsSelectListener(private val activity: DeviceSettingActivity) : BottomSelectDialog.SelectListener {

    override fun onSelect(select: String, position: Int) {
        // Text that matches none of the three option strings falls back to the normal_acs command.
        activity.mViewModel.sendCommand(activity.ch,when(select){
            activity.getString(R.string.normal_acs)->{"1a03b4080000060000000200"}
            activity.getString(R.string.high_acs)->{"1a03b4080000060000000600"}
            activity.getString(R.string.low_acs)->{"1a03b4080000060000000400"}
            else->{"1a03b4080000060000000200"}
        },activity.writeType)
    }

}
