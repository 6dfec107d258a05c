/*
 * Holds a FleetingLiveData for test responses, created lazily on first access; the class sends no
 * requests itself.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.net.model.Response
import com.velvomex.smartbike.repository.TestRepository
import com.velvomex.smartbike.util.FleetingLiveData

class TestViewModel : BaseViewModel<TestRepository>() {
    val testSuccess: FleetingLiveData<Response<Any>> by lazy {
        FleetingLiveData<Response<Any>>()
    }

}
