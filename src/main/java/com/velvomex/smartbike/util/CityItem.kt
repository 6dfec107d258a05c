package com.velvomex.smartbike.util

import com.contrarywind.interfaces.IPickerViewData

/**
 * The picker shows only name; areaList may be null, not just empty.
 */
data class CityItem(val code: String, val name: String, val areaList: List<AreaItem>?) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
