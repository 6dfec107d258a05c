/*
 * A Gson TypeToken subclass whose captured Type is BaseRepository.TravelData.
 */
package com.velvomex.smartbike.viewmodel

import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.repository.BaseRepository

class TravelDataType : TypeToken<BaseRepository.TravelData>()
