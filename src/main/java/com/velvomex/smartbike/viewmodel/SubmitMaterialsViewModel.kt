/*
 * Binds BaseViewModel to BaseRepository without adding any state or methods.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.repository.BaseRepository

class SubmitMaterialsViewModel: BaseViewModel<BaseRepository>() {
}
