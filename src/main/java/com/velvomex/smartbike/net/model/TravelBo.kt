/*
 * Trip record that is serialized to JSON with Gson.
 */
package com.velvomex.smartbike.net.model

import com.google.gson.Gson
import java.util.ArrayList

data class TravelBo(
    var v:String = "1",
    var travelCode: String? = null,
    var start: Long = 0L,
    var end: Long = 0L,
    var size: Int = 0,
    var distance: Long = 0L,
    var trail: ArrayList<GpsPointBo> = ArrayList(),
) {
    /**
     * Creates a new Gson on each call and writes every field, including v and the trail list. A
     * null travelCode is left out because Gson skips nulls by default.
     */
    fun toJson(): String {
        return Gson().toJson(this)
    }
}
