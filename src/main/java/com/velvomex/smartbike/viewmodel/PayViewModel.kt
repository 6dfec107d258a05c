/*
 * Runs the purchase flow for the selected bike's plan: each method sends a request through the
 * repository and posts the result into LiveData that the UI observes. The bike's device record is
 * found by matching its alarmCode against the current bike's mac. orderCreate stores the order's
 * payCode in tradeNo, then either hands a payment request to the WeChat SDK or posts payInfo.
 * checkPay later verifies that tradeNo, and on success reloads the combo, which posts success
 * true.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.tencent.mm.opensdk.modelpay.PayReq
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.ComboBean
import com.velvomex.smartbike.net.model.PriceModelPackage
import com.velvomex.smartbike.net.model.VehicleComboData
import com.velvomex.smartbike.repository.PayRepository

class PayViewModel : BaseViewModel<PayRepository>() {
    val priceModel = MutableLiveData<PriceModelPackage>()
    val tradeNo = MutableLiveData<String>()
    val combo = MutableLiveData<ComboBean>()
    val payInfo = MutableLiveData<PayRepository.WechatPayInfo>()
    /**
     * Set to false when checkPay fails, and to true only after getUserCombo finishes, so observers
     * see the end of the whole payment chain.
     */
    val success = MutableLiveData<Boolean>()

    fun loadPriceModel() {
        launch {
            apiDSL {
                onRequest {
                    // If no device matches the mac, the safe call yields null and toString turns
                    // it into the text "null".
                    repository.getPriceModel(App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }?.vehicleModelId.toString())
                }
                onResponse {
                    priceModel.postValue(it.data)
                }
            }
        }
    }

    fun calculatePrice(priceTemplateId: String, days: Int) {
        launch {
            apiDSL {
                onRequest {
                    repository.calculatePrice(priceTemplateId, days)
                }
                onResponse {

                }
            }
        }
    }

    fun checkPay(payWay: Int) {
        launch {
            apiDSL {
                onRequest {
                    // Reads tradeNo as last posted by orderCreate. postValue applies its update
                    // later on the main thread, so this check must run after that update has
                    // landed.
                    repository.checkPay(tradeNo.value.toString(), payWay)
                }
                onResponse {
                    showToast("支付成功")
                    // Empties tradeNo once the order is confirmed, then reloads the combo, whose
                    // response posts success true.
                    tradeNo.postValue("")
                    getUserCombo()
                }
                onError {
                    success.postValue(false)
                }
            }
        }
    }

    fun orderCreate(priceTemplateId: String, days: Int, payWay: Int) {
        launch {
            apiDSL {
                onRequest {
                    repository.orderCreate(
                        PayRepository.OrderRequest(
                            App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }?.vehicleUserId.toString(),
                            priceTemplateId,
                            days,
                            payWay
                        )
                    )
                }
                onResponse {
                    val gson: Gson = Gson()
                    // The response data arrives as an untyped Gson map. Serializing it back to
                    // JSON and parsing it again turns it into a WechatPayInfo.
                    val value = gson.fromJson(
                        gson.toJson(it.data as LinkedTreeMap<*, *>),
                        PayRepository.WechatPayInfo::class.java
                    )
                    tradeNo.postValue(value.payCode)
                    // A payWay of 1 opens WeChat payment directly through the app-wide wxApi. Any
                    // other value posts payInfo for observers to handle.
                    if (payWay == 1){
                        val payReq = PayReq()
                        payReq.appId = "YOUR_WECHAT_APP_ID"
                        payReq.partnerId = "YOUR_WECHAT_PARTNER_ID" //微信支付商户号
                        payReq.prepayId = value.prepayId //预支付码
                        payReq.packageValue = value.packageVal
                        payReq.nonceStr = value.nonceStr // 随机串，防重发
                        payReq.timeStamp = value.timestamp //时间戳，防重发
                        payReq.sign = value.paySign //签名
                        App.instance.wxApi.sendReq(payReq)
                    }else{
                        payInfo.postValue(value)
                    }
                }
            }
        }
    }


    fun getUserCombo() {
        launch {
            apiDSL {
                onRequest {
                    repository.getUserCombo(App.instance.userDevice?.find { it.alarmCode == currentBikeInfo?.mac }?.vehicleUserId.toString())
                }
                onResponse {
                    val gson: Gson = Gson()
                    val value = gson.fromJson(
                        gson.toJson(it.data as LinkedTreeMap<*, *>),
                        VehicleComboData::class.java
                    )
                    // Combines the current bike's mac with the state, end date and frame number
                    // from the response.
                    val combo =
                        ComboBean(currentBikeInfo?.mac, value.state, value.endDate, value.frameNo)
                    // Kept app-wide as well as posted, so code outside this view model can read
                    // the latest combo.
                    App.instance.combo = combo
                    this@PayViewModel.combo.postValue(combo)
                    success.postValue(true)
                }
            }
        }
    }
}
