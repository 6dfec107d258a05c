/*
 * Sends the command for reverse or cart mode, as chosen in the bottom select dialog, through
 * sendCommand on the activity's ch with writeType.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog

class ModeSelectListener(private val activity: DeviceSettingActivity): BottomSelectDialog.SelectListener {

    override fun onSelect(select: String, position: Int) {
        // Any text other than the cart string, including reverse, sends the reverse command.
        activity.mViewModel.sendCommand(activity.ch,when(select){
                    activity.getString(R.string.reverse)->{"1a03b4080002000000000000"}
                    activity.getString(R.string.cart)->{"1a03b4080002000000020000"}
                    else->{"1a03b4080002000000000000"}
                }
                ,activity.writeType)
    }
}
