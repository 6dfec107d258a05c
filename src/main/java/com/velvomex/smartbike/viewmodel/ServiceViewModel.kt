/*
 * Loads data for the service screen through ServiceRepository inside launch/apiDSL blocks and
 * publishes it on LiveData: a question list, the first nearby store, and the current bike's combo.
 * Responses arrive as Gson's untyped LinkedTreeMap or ArrayList, so each handler turns the raw
 * value back into JSON and parses it into the target type. The current bike is matched to a user
 * device by comparing alarmCode with currentBikeInfo's mac. getUserComboPrep decides whether
 * getUserCombo runs: it runs when a combo is already cached for the mac or hasPickUpCombo is true;
 * otherwise a placeholder ComboBean is cached and posted.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.ComboBean
import com.velvomex.smartbike.net.model.VehicleComboData
import com.velvomex.smartbike.repository.ServiceRepository
import com.velvomex.smartbike.repository.ServiceRepository.Question
import com.velvomex.smartbike.repository.ServiceRepository.StoreInfo
import kotlinx.coroutines.Job
import java.lang.reflect.Type

class ServiceViewModel : BaseViewModel<ServiceRepository>() {

    val questions = MutableLiveData<List<ServiceRepository.Question>>()
    val store = MutableLiveData<StoreInfo?>()
    val combo = MutableLiveData<ComboBean>()

    fun getQuestion(): Job = launch {
        apiDSL {
            onRequest {
                repository.getQuestions()
            }
            onResponse {
                //将返回的数据存入
                val map = it.data as LinkedTreeMap<*, *>
                // When "items" is absent, nothing is posted, so observers keep whatever list they
                // had before.
                if (map["items"]!=null) {
                    val type: Type = object : TypeToken<List<Question>>() {}.type
                    val questions =
                            Gson().fromJson<List<Question>>(Gson().toJson(map["items"] as ArrayList<*>), type)
                    this@ServiceViewModel.questions.postValue(questions)
                }
            }
        }
    }

    fun getNearBy(latitude: Double, longitude: Double): Job = launch {
        apiDSL {
            onRequest {
                repository.getNearBy(latitude, longitude)
            }
            onResponse {
                //将返回的数据存入
                if (it.data != null) {
                    val arrayData = it.data as ArrayList<*>
                    // An empty list and null data both post null, so observers handle "no store"
                    // the same way in both cases.
                    if (arrayData.isEmpty()) {
                        store.postValue(null)
                        return@onResponse
                    }
                    val type: Type = object : TypeToken<List<StoreInfo>>() {}.type
                    val list = Gson().fromJson<List<StoreInfo>>(Gson().toJson(it.data as ArrayList<*>), type)
                    // Only the first store is published; with three results, list[0] is posted and
                    // the others are dropped.
                    this@ServiceViewModel.store.postValue(list[0])
                } else {
                    store.postValue(null)
                }
            }
        }
    }

    fun getUserCombo() {
        launch {
            apiDSL {
                onRequest {
                    // If no device matches, toString() turns the null id into the text "null", and
                    // that text is what gets sent to the repository.
                    val vehicleUserId = App.instance.userDevice?.find {
                        it.alarmCode == currentBikeInfo?.mac
                    }?.vehicleUserId.toString()

                    repository.getUserCombo(vehicleUserId)
                }
                onResponse {
                    val comboData = Gson().fromJson(Gson().toJson(it.data as LinkedTreeMap<*, *>), VehicleComboData::class.java)
                    // With state 3 the date comes from expireDate, and with any other state it
                    // comes from endDate; the bean is cached in App and then posted.
                    val copBean = ComboBean(
                            currentBikeInfo?.mac,
                            comboData.state,
                            if (comboData.state == 3) comboData.expireDate else comboData.endDate,
                            comboData.frameNo
                    )
                    App.instance.setCombo(copBean)
                    combo.postValue(copBean)
                }
            }
        }
    }

    fun getUserComboPrep() {
        val vehicleUserId = App.instance.userDevice?.find {
            it.alarmCode == currentBikeInfo?.mac
        }?.vehicleUserId
        // Without a vehicleUserId for the current bike, no request is made and combo keeps its
        // previous value.
        if (vehicleUserId.isNullOrEmpty()) {
            return
        } else {
            // When a combo is already cached for this mac, the prep request is skipped and the
            // combo is fetched directly.
            if (App.instance.getCombo(currentBikeInfo?.mac.toString()) != null) {
                getUserCombo()
                return
            }
            launch {
                apiDSL {
                    onRequest {
                        val frameNo = App.instance.userDevice?.find {
                            it.alarmCode == currentBikeInfo?.mac
                        }?.frameNo
                        repository.getUserComboPrep(frameNo.toString())
                    }
                    onResponse {
                        //将返回的数据存入
                        val map = it.data as LinkedTreeMap<*, *>
                        if (map.get("hasPickUpCombo") as Boolean) {
                            getUserCombo()
                        } else {
                            // When no combo has been picked up, a bean with state -1 and 0L is
                            // cached and posted instead of fetching one.
                            val cop =
                                    ComboBean(currentBikeInfo?.mac, -1, 0L)
                            App.instance.setCombo(cop)
                            combo.postValue(cop)
                        }
                    }
                }
            }
        }
    }


}
