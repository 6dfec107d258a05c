/*
 * Keeps the chosen device address, its scanned device record, the list of known addresses and the
 * bike info in preferences on the App instance. The address stored under "BluAdress" keys the
 * rest: currentDevice uses "sr" plus that address, and bike info is JSON stored under the address
 * itself. setMac should therefore run before currentDevice or setBikeInfo is set, or the data
 * lands under an empty address. bikeInfoData is filled from getBikeInfo on first access and
 * updated by setBikeInfo.
 */
package com.velvomex.smartbike.net.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvera.blesdk.scan.ScannedDevice
import com.ixvera.blesdk.utils.Utils
import com.velvomex.smartbike.App
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.util.ParcelableUtil
import com.fenvavex.protocol.PreferencesUtil

/**
 * 数据中心
 *
 */
object DataRepo {

  val bikeInfoData by lazy { MutableLiveData(getBikeInfo()) }


  var currentDevice: ScannedDevice?
    get() {
      // An empty address means no device is chosen, so storage is not read.
      return if (getMac().isEmpty()) null else getScannedBluetoothDeviceByIdentity(getMac())
    }
    set(value) {
      saveScannedBluetoothDeviceByMac(getMac(), value)
    }

  private var bikeInfo: BikeInfo? = null

  private fun saveScannedBluetoothDeviceByMac(
    mac: String,
    device: ScannedDevice?
  ) {
    // The device is marshalled and saved as hex, the form getScannedBluetoothDeviceByIdentity
    // decodes.
    val resultStr = Utils.byteToHex(
      ParcelableUtil.marshall(device))
    PreferencesUtil.putString(App.instance(), "sr$mac", resultStr)
  }

  fun getMac(): String {
    return PreferencesUtil.getString(App.instance(), "BluAdress", "")
  }

  fun setMac(v: String) {
    // The first non-empty address starts the "devices" list; an address already listed only
    // becomes current.
    if (getDataList<String>(App.instance(), "devices").isEmpty()) {
      if (v.isNotEmpty()) {
        val datas = arrayListOf<String>()
        datas.add(v)
        setDataList(App.instance(), "devices", datas)
        PreferencesUtil.putString(App.instance(), "BluAdress", v)
      } else PreferencesUtil.putString(App.instance(), "BluAdress", "")
    } else {
      if (!getDataList<String>(App.instance(), "devices").contains(v)) {
        val datas = arrayListOf<String>()
        datas.addAll(getDataList(App.instance(), "devices"))
        if (v.isNotEmpty()) {
          datas.add(v)
          setDataList(App.instance(), "devices", datas)
        } else {
          // Clearing drops the current address from the list, written directly because setDataList
          // skips an emptied list.
          datas.remove(PreferencesUtil.getString(App.instance(), "BluAdress"))
          PreferencesUtil.putString(App.instance(), "devices", Gson().toJson(datas))
        }
      }
      PreferencesUtil.putString(App.instance(), "BluAdress", v)
    }
  }

  inline fun <reified T> setDataList(
    context: Context,
    tag: String?,
    datalist: List<T>?
  ) {
    // Null or empty lists are ignored, so this cannot clear a stored list.
    if (datalist == null || datalist.isEmpty()) {
      return
    }
    val gson = Gson()
    val strJson = gson.toJson(datalist)
    PreferencesUtil.putString(context, tag, strJson)
  }

  inline fun <reified T> getDataList(context: Context?, tag: String?): List<T> {
    return try {
      val datalist = arrayListOf<T>()
      val strJson = PreferencesUtil.getString(context, tag)
      // A missing entry or unparsable JSON both yield an empty list.
      if (null === strJson) {
        return datalist
      }
      var gson = Gson()
      gson.fromJson<List<T>>(strJson,
        object : TypeToken<List<T?>?>() {}.type)
    } catch (e: Exception) {
      listOf()
    }
  }

  fun getScannedBluetoothDeviceByIdentity(mac: String): ScannedDevice? {
    val resultStr = PreferencesUtil.getString(App.instance(), "sr$mac", "")
    // Nothing stored, or bytes that fail to decode, both give null.
    if (resultStr.isEmpty()) {
      return null
    }
    try {
      val bytes = Utils.hexToByte(
        resultStr)
      return ParcelableUtil.unmarshall(bytes,
        ScannedDevice.CREATOR)
    } catch (e: Exception) {
    }
    return null
  }

  fun getBikeInfo(): BikeInfo? {
    if (getMac().isEmpty()) return null
    var info: BikeInfo? = null
    try {
      // Parse errors are printed and leave null.
      info = Gson().fromJson(PreferencesUtil.getString(App.instance(), getMac()), BikeInfo::class.java)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return info
  }

  fun setBikeInfo(value: BikeInfo?) {
    if (value == null) {
      // Clearing writes an empty string, skipped when no address is set.
      if (getMac().isNotEmpty()) {
        PreferencesUtil.putString(App.instance(), getMac(), "")
      }
    } else {
      PreferencesUtil.putString(App.instance(), getMac(), Gson().toJson(value))
    }
    this.bikeInfo = value
    // LiveData value assignment must happen on the main thread.
    this.bikeInfoData.value = value
  }


}
