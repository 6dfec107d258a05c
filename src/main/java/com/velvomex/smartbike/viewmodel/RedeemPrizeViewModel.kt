/*
 * BaseViewModel over BaseRepository that adds no members.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.repository.BaseRepository

class RedeemPrizeViewModel : BaseViewModel<BaseRepository>() {

}
