/*
 * Turns a province/city/district JSON asset into three parallel lists for a cascading picker:
 * provinces, cities per province, and district lists per city per province. loadAddressData reads
 * the asset, parses it with Gson, then rebuilds all three lists so that index i in each refers to
 * the same province and city index j lines up with its district list.
 */
package com.velvomex.smartbike.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.nio.charset.StandardCharsets

class AddressDataUtil {

    val options1Items: MutableList<ProvinceItem> = mutableListOf()
    val options2Items: MutableList<MutableList<CityItem>> = mutableListOf()
    val options3Items: MutableList<MutableList<List<AreaItem>>> = mutableListOf()

    /**
     * 从 assets 读取并解析省市区 JSON，填充各选项列表。
     *
     * @param context     上下文
     * @param fileName assets 下 JSON 文件名
     */
    fun loadAddressData(context: Context, fileName: String) {
        val jsonData = loadJsonFromAssets(context, fileName)
        // An empty or unreadable asset leaves the previously loaded lists untouched.
        if (jsonData.isBlank()) return

        val typeToken = object : TypeToken<List<ProvinceItem>>() {}.type
        val provinceList: List<ProvinceItem> = Gson().fromJson(jsonData, typeToken)

        // 清空旧数据
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()

        // 一级：省
        options1Items.addAll(provinceList)

        // 二级：市、三级：区
        provinceList.forEach { province ->
            val cityList = mutableListOf<CityItem>()
            val areaListForProvince = mutableListOf<List<AreaItem>>()

            // 取下一级“市”；当 cityList 为 null 时视为空列表，避免 NPE
            val cities = province.cityList ?: emptyList()
            // Example: a province with no cities yields one city and one district, both carrying
            // the province's own code and name, which keeps the three lists aligned.
            if (cities.isEmpty()) {
                // 如无市级，将省级作为市级
                val virtualCity = CityItem(province.code, province.name, null)
                cityList.add(virtualCity)
                options2Items.add(cityList)

                areaListForProvince.add(listOf(AreaItem(code = province.code, name = province.name)))
                options3Items.add(areaListForProvince)
            } else {
                cities.forEach { city ->
                    cityList.add(city)

                    val areas = city.areaList ?: emptyList()
                    if (areas.isEmpty()) {
                        // Example: city A with districts a1 and a2 plus city B with none give the
                        // district lists [[a1, a2], [B as its own district]].
                        areaListForProvince.add(listOf(AreaItem(code = city.code, name = city.name)))
                    } else {
                        areaListForProvince.add(areas)
                    }
                }

                options2Items.add(cityList)
                options3Items.add(areaListForProvince)
            }
        }
    }

    private fun loadJsonFromAssets(context: Context, fileName: String): String {
        return try {
            val inputStream = context.assets.open(fileName)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
