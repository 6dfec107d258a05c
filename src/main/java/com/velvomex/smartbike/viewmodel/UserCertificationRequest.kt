/*
 * Suspends until repository.userCertification returns, then passes its Response straight back.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.net.model.Response

suspend fun HomeViewModel.userCertificationRequest(): Response<Any> {
    return repository.userCertification()
}
