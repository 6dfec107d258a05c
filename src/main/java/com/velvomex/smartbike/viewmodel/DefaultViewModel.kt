/*
 * Binds BaseViewModel to WebRepository without adding any state or methods.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.repository.WebRepository

class DefaultViewModel: BaseViewModel<WebRepository>()
