/*
 * Writes the option picked in the bottom select dialog into the color mode label and derives
 * colorNum from it.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.widget.BottomSelectDialog

class LightSettingColorModeSelectListener(private val lightSettingActivity: LightSettingActivity) : BottomSelectDialog.SelectListener {
    override fun onSelect(select: String, position: Int) {
        lightSettingActivity.binding.tvColorMode.text = select
        // Compares the label just set, not select: the one literal yields 1, and every other
        // option yields 7.
        lightSettingActivity.colorNum.postValue(if (lightSettingActivity.binding.tvColorMode.text == "单色闪烁") 1 else 7)
    }
}
