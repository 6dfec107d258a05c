package com.velvomex.smartbike.viewmodel

/** getActivityByType */
suspend fun HomeViewModel.activityByTypeRequest() = repository.getActivityByType()
