/*
 * Area entry for a picker wheel: the wheel shows name, and code travels with the selection.
 */
package com.velvomex.smartbike.util

import com.contrarywind.interfaces.IPickerViewData

data class AreaItem(val code: String, val name: String) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
