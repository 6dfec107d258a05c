/*
 * Copies the option chosen in a bottom select dialog into the activity's flow direction label and
 * ignores position.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.widget.BottomSelectDialog

class LightSettingFlowDirectSelectListener(private val lightSettingActivity: LightSettingActivity) : BottomSelectDialog.SelectListener {
    override fun onSelect(select: String, position: Int) {
        lightSettingActivity.binding.tvFlowDirect.text = select
    }
}
