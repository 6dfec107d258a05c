package com.velvomex.smartbike.net.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvera.blesdk.scan.ScannedDevice
import com.velvomex.smartbike.bluetooth.BikeInfo

/**
 * Base of the app's view models. The selected bike lives in DataRepo and the link state in one
 * process-wide LiveData, so every instance sees the same values. Callers use both property and
 * getter forms.
 */
open class RequestViewModel : ViewModel() {

    val apiLoading = MutableLiveData<Boolean>()

    @get:JvmName("connectLiveData")
    val connect: MutableLiveData<Boolean>
        get() = sharedConnect

    fun getConnect(): MutableLiveData<Boolean> = sharedConnect

    @get:JvmName("currentBikeInfoValue")
    val currentBikeInfo: BikeInfo?
        get() = DataRepo.bikeInfoData.value

    fun getCurrentBikeInfo(): BikeInfo? = currentBikeInfo

    @get:JvmName("bikeInfoValue")
    @set:JvmName("bikeInfoValue")
    var bikeInfo: BikeInfo?
        get() = DataRepo.bikeInfoData.value
        set(value) {
            DataRepo.setMac(value?.mac ?: "")
            DataRepo.setBikeInfo(value)
        }

    fun getBikeInfo(): BikeInfo? = bikeInfo

    fun setBikeInfo(value: BikeInfo?) {
        bikeInfo = value
    }

    fun getBikeInfoData(): LiveData<BikeInfo?> = DataRepo.bikeInfoData

    fun getCurrentScannedDevice(): ScannedDevice? = DataRepo.currentDevice

    fun setCurrentScannedDevice(device: ScannedDevice?) {
        DataRepo.currentDevice = device
    }

    companion object {
        private val sharedConnect = MutableLiveData(false)
    }
}
