/*
 * Forwards prize-redemption calls to the inherited service. One call fetches draw details by id.
 * The other builds a parameter map of shipping and store fields, then submits it. Both are suspend
 * functions, so they must be called from a coroutine.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response
import java.util.HashMap

class RedeemPrizeRepository : BaseRepository() {

    /**
     * Passes the id straight through and returns the service response unchanged.
     */
    suspend fun getUserDrawDetail(id: String): Response<Any> {
        return service.getUserDrawDetail(id)
    }

    /**
     * The store fields default to empty, so callers that only send shipping details can omit them.
     */
    suspend fun updateConsignee(
        id: String,
        name: String,
        address: String,
        phone: String,
        storeProvince: String = "",
        storeProvinceCode: String = "",
        storeCity: String = "",
        storeCityCode: String = "",
        storeRegion: String = "",
        storeRegionCode: String = "",
        storeContactName: String = "",
        storeContactPhone: String = "",
        storeAddress: String = "",
    ): Response<Any> {
        // Only non-empty fields are sent
        val params = HashMap<String, String>().apply {
            // raffleRecordId goes in unconditionally, even when id is empty.
            put("raffleRecordId", id)
            // Example: name "Li" with phone "" sends shippingName but no shippingPhone key at all.
            if (name.isNotEmpty()) put("shippingName", name)
            if (phone.isNotEmpty()) put("shippingPhone", phone)
            if (address.isNotEmpty()) put("shippingAddress", address)

            if (storeProvince.isNotEmpty()) put("storeProvince", storeProvince)
            if (storeProvinceCode.isNotEmpty()) put("storeProvinceCode", storeProvinceCode)
            if (storeCity.isNotEmpty()) put("storeCity", storeCity)
            if (storeCityCode.isNotEmpty()) put("storeCityCode", storeCityCode)
            if (storeRegion.isNotEmpty()) put("storeRegion", storeRegion)
            if (storeRegionCode.isNotEmpty()) put("storeRegionCode", storeRegionCode)
            if (storeContactName.isNotEmpty()) put("storeContactName", storeContactName)
            if (storeContactPhone.isNotEmpty()) put("storeContactPhone", storeContactPhone)
            if (storeAddress.isNotEmpty()) put("storeAddress", storeAddress)
        }

        return service.updateConsignee(params)
    }

}
