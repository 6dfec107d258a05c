/*
 * Supplies the splash screen's advertisement image address; fetchAd posts a fixed address without
 * using the repository.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velvomex.smartbike.repository.BaseRepository

class SplashAdViewModel : BaseViewModel<BaseRepository>() {

    val adImageUrl = MutableLiveData<String>()

    fun fetchAd() {
        // 使用固定的广告图片 URL
        adImageUrl.postValue("https://example.com/ad.jpg")
    }
}
