/*
 * Picker row holding a code, a name and a nullable city list; the picker shows its name.
 */
package com.velvomex.smartbike.util

import com.contrarywind.interfaces.IPickerViewData

data class ProvinceItem(val code: String, val name: String, val cityList: List<CityItem>?) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
