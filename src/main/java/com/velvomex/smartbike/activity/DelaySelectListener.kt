/*
 * Turns a delay choice from the bottom select dialog into one or two sendComment calls. They run
 * in a GlobalScope coroutine, so the 100 ms pause does not block the caller. Close, or any text
 * that matches no option, sends "08" with "00". Each minute option first sends "08" with "01"
 * unless getC6() reports isAutoCloseState, and then sends "09" with its own code.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.R
import com.velvomex.smartbike.widget.BottomSelectDialog
import com.fenvavex.protocol.GlobalVariableManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelaySelectListener(private val activity: DeviceSettingActivity): BottomSelectDialog.SelectListener {
    override fun onSelect(select: String, position: Int) {
        // GlobalScope is not tied to the activity's lifecycle, so the activity reference is still
        // used after the pause.
        GlobalScope.launch {
            when (select) {
                activity.getString(R.string.close) -> {
                    activity.mViewModel.sendComment("08","00")
                }

                activity.getString(R.string.min_one) -> {
                    // The isAutoCloseState value from GlobalVariableManager is read when the
                    // selection is handled, not when the dialog opened.
                    if (!GlobalVariableManager.getC6().isAutoCloseState){
                        activity.mViewModel.sendComment("08","01")
                    }
                    // The pause runs even when "08" was skipped, so "09" always comes 100 ms
                    // later. For example, min_three with auto close off sends "08","01", waits,
                    // then sends "09","03".
                    delay(100)
                    activity.mViewModel.sendComment("09","01")
                }

                activity.getString(R.string.min_two) -> {
                    if (!GlobalVariableManager.getC6().isAutoCloseState){
                        activity.mViewModel.sendComment("08","01")
                    }
                    delay(100)
                    activity.mViewModel.sendComment("09","02")
                }

                activity.getString(R.string.min_three) -> {
                    if (!GlobalVariableManager.getC6().isAutoCloseState){
                        activity.mViewModel.sendComment("08","01")
                    }
                    delay(100)
                    activity.mViewModel.sendComment("09","03")
                }

                activity.getString(R.string.min_four) -> {
                    if (!GlobalVariableManager.getC6().isAutoCloseState){
                        activity.mViewModel.sendComment("08","01")
                    }
                    delay(100)
                    activity.mViewModel.sendComment("09","04")
                }

                activity.getString(R.string.min_five) -> {
                    if (!GlobalVariableManager.getC6().isAutoCloseState){
                        activity.mViewModel.sendComment("08","01")
                    }
                    delay(100)
                    activity.mViewModel.sendComment("09","05")
                }
                else -> {
                        activity.mViewModel.sendComment("08","00")
                    }
            }
        }
    }

}
