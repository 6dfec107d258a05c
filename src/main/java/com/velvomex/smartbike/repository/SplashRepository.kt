/*
 * Fetches the ability list from the backend service.
 */
package com.velvomex.smartbike.repository

class SplashRepository: BaseRepository() {

    suspend fun getAbilityList() = service.getAbilityList()
}
