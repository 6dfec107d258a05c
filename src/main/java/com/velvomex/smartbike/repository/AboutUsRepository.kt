/*
 * Asks the service for a newer app version, sending the installed app's version code read from
 * App.instance.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.Response

class AboutUsRepository : BaseRepository() {

    suspend fun getNewVersion(): Response<Any?> =
        service.getNewVersion(getAppVersionCode(App.instance))
}
