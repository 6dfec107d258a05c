/*
 * Supplies a fixed list of six prizes to observers. fetchPrizes builds it in memory without using
 * the repository.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velvomex.smartbike.repository.BaseRepository

class MyPrizesViewModel : BaseViewModel<BaseRepository>() {

    val prizes = MutableLiveData<List<PrizeBo>>()

    fun fetchPrizes() {
        val list = listOf(
            PrizeBo(1, "小刀追光S1电动车1台", "2026-06-27", 0),
            PrizeBo(2, "免费保养1次",       "2026-06-27", 0),
            PrizeBo(3, "手机支架1支",       "2026-06-27", 0),
            PrizeBo(4, "小刀追光S1电动车1台", "2026-06-27", 0),
            PrizeBo(5, "免费保养1次",       "2026-06-29", 1),
            PrizeBo(6, "手机支架1支",       "2026-06-29", 2),
        )
        // postValue lets fetchPrizes be called from any thread; observers receive the list on the
        // main thread.
        prizes.postValue(list)
    }

}
