/*
 * Binds a MeRepository to the base view model and adds no members.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.repository.MeRepository

class MeViewModel : BaseViewModel<MeRepository>() {

}
