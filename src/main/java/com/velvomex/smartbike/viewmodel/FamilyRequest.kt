package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.net.model.BindBo

/** getFamily，按 vehicleUserId 查询 */
suspend fun HomeViewModel.familyRequest(bindBo: BindBo?) =
    repository.getFamily(bindBo?.vehicleUserId.toString())
