/*
 * Fetches the user's orders and exposes them as read-only LiveData backed by a private mutable
 * holder. The items array of the untyped response map is serialised again with Gson and parsed as
 * a list of OrderDetails.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.repository.OrderRepository
import kotlinx.coroutines.Job

class OrderViewModel : BaseViewModel<OrderRepository>() {

    private val _items = MutableLiveData<MutableList<OrderRepository.OrderDetails>>()
    val items: LiveData<MutableList<OrderRepository.OrderDetails>> = _items

    fun getUserOrders(): Job = launch {
        apiDSL<Any> {
            onRequest {
                repository.getUserOrders()
            }
            onResponse {
                // The data is cast to a Gson LinkedTreeMap. When items is absent nothing is
                // posted, so observers keep the previous list.
                if ((it.data as LinkedTreeMap<*, *>)["items"] != null) {
                    val type1 = object : TypeToken<List<OrderRepository.OrderDetails>>() {}.type
                    val orders = Gson().fromJson<List<OrderRepository.OrderDetails>>(
                        Gson().toJson((it.data as LinkedTreeMap<*, *>)["items"] as ArrayList<*>),
                        type1
                    )
                    _items.postValue(orders!!.toMutableList())
                }
            }
        }
    }

}
