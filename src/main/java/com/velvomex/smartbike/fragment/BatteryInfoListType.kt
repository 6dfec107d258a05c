/*
 * Captures the generic list-of-battery-info type so Gson can deserialize it.
 */
package com.velvomex.smartbike.fragment

import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.repository.BaseRepository

internal class BatteryInfoListType : TypeToken<List<BaseRepository.BatteryInfo>>()
