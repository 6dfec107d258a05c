/*
 * Supplies the network calls shared by every repository subclass, mostly suspend functions that
 * pass their arguments straight to one ApiService. That service lives in the companion object, is
 * built lazily on first use and is then reused by all instances of every subclass. A few calls
 * prepare input first: the saved token, a map with the user id and the JPush registration id, or a
 * command plus binding fields. Plain data classes for GPS, travel and battery values sit alongside
 * a local helper that reads the app's version code.
 */
package com.velvomex.smartbike.repository

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import cn.jpush.android.api.JPushInterface
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.ApiService
import com.velvomex.smartbike.net.handler.Request
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.net.model.DeviceCommands
import com.fenvavex.protocol.PreferencesUtil
import timber.log.Timber

open class BaseRepository {

    /**
     * Reads the token saved in preferences through the application instance and sends it unchanged
     * to the refresh endpoint.
     */
    suspend fun refreshToken(): com.velvomex.smartbike.net.model.Response<Any> {
        val token = PreferencesUtil.getString(App.instance(), PreferencesUtil.TOKEN)

        return service.refreshToken(token)
    }

    /**
     * Returns 0 when the package lookup throws, including the NullPointerException from the !!
     * below, because every exception is caught and ignored.
     */
    fun getAppVersionCode(context: Context): Int {
        var versionCode = 0
        try {
            // Android 13 and later use the PackageInfoFlags overload, while older versions pass
            // the flags as a plain int.
            val pInfo: PackageInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName, PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                context.packageManager.getPackageInfo(context.packageName, 0)
            }
            versionCode = pInfo!!.versionCode
        } catch (e: Exception) {
        }
        return versionCode
    }

    /**
     * Logs the command's description, then sends its code with the vehicle user id and box code; a
     * null bindBo turns both ids into the text "null".
     */
    suspend fun sendExec(
        deviceCommand: DeviceCommands.DeviceCommand,
        bindBo: BindBo?
    ): com.velvomex.smartbike.net.model.Response<Any> {
        Timber.tag("sendExec").i(deviceCommand.description)
        return service.sendExec(
            HomeRepository.Exec(
                bindBo?.vehicleUserId.toString(),
                bindBo?.boxCode.toString(),
                deviceCommand.code
            )
        )
    }

    suspend fun getDeviceState(
        vehicleUserId: String,
        fields: List<String>
    ): com.velvomex.smartbike.net.model.Response<Any> {
        return service.getDeviceState(vehicleUserId, fields)
    }

    /**
     * Sends the user id together with this install's JPush registration id as a two-entry map.
     */
    suspend fun setAlias(id: Int): com.velvomex.smartbike.net.model.Response<Any> {
        val map = HashMap<String, String>()
        map["userId"] = id.toString()
        map["registrationId"] = JPushInterface.getRegistrationID(App.instance)
        return service.setAlias(map)
    }

    /**
     * Latitude and longitude default to "0.0" when they are not given to the constructor.
     */
    data class GpsLocation(
        val height: String,
        val date: String,
        val speed: String,
        val latitude: String? = "0.0",
        val updateDate: String,
        val angle: String,
        val longitude: String? = "0.0"
    )

    suspend fun getTravelData(vehicleUserId: String): com.velvomex.smartbike.net.model.Response<Any> {
        return service.getTravelData(vehicleUserId)
    }

    suspend fun getUserVehicles(): com.velvomex.smartbike.net.model.Response<Any> {
        return service.getUserVehicles()
    }

    data class TravelData(
        val bandDays: Int,
        val travelDays: Int,
        val duration: Long,
        val distance: Int,
        val maxDistance: Int,
        val maxDuration: Long,
        val latestDistance: Int,
        val todayDistance: Int,
        val latestStartDate: Long,
        val latestDuration: Long,
        val travelTimes: Int,
    )

    suspend fun activeStatistics(): com.velvomex.smartbike.net.model.Response<Any> {
        return service.activeStatistics()
    }

    suspend fun dailyLogin(): com.velvomex.smartbike.net.model.Response<Any> {
        return service.dailyLogin()
    }

    suspend fun dailyRide(): com.velvomex.smartbike.net.model.Response<Any> {
        return service.dailyAcc()
    }

    suspend fun getUserCombo(id: String): com.velvomex.smartbike.net.model.Response<Any> {
        return service.getUserCombo(id)
    }

    suspend fun getUserComboPrep(frameNo: String): com.velvomex.smartbike.net.model.Response<Any> {
        return service.getUserComboPrep(frameNo)
    }


    data class BatteryInfo(
        val cycleCount: String,
        val serialIndex: String,
        val soc: String,
        val soh: String,
        val type: String,
        val voltage: String
    )

    companion object {

        /**
         * Created on first access through a thread-safe lazy delegate and shared by every
         * repository instance afterwards.
         */
        internal val service: ApiService by lazy {
            Request.apiService(ApiService::class.java)
        }
    }

}
