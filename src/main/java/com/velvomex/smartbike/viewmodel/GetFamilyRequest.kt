/*
 * Fetches family data for a binding; a null binding or id sends the string "null".
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.net.model.BindBo

private suspend fun HomeViewModel.getFamilyRequest(bind: BindBo?) =
    repository.getFamily(bind?.vehicleUserId.toString())
