/*
 * Builds device-binding requests from a scanned bike and forwards the binding, lookup and video
 * queries to the inherited service.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.util.StringUtils
import com.fenvavex.protocol.GlobalVariableManager

class ScanRepository : BaseRepository() {

    /**
     * The seat argument matters only for type 0; for other types the saddle-lock and company
     * values are read from the shared getC7() state at call time.
     */
    suspend fun bindDevice(bike: BikeInfo, seat: Boolean?) = with(service) {
        bindDevice(
            BindDevice(bike.mac,
                if (bike.type == 0) "QGJ" else "BB",
                StringUtils.formatHexToMacAddress(bike.mac),
                if (bike.type == 0) null else GlobalVariableManager.getC7().company,
                if (bike.type == 0) seat
                else GlobalVariableManager.getC7().seatLock != -1,
                if (bike.type == 0) bike.password
                else null)
        )
    }

    suspend fun getBindVideo() = service.getBindingVideo()

    suspend fun getMacBySn(sn: String) = service.queryAlarmBySn(sn)

    suspend fun getDeviceByMac(mac: String) = service.getDeviceByMac(mac)

    suspend fun checkBind(code: String) = service.checkBind(code, "xdao")

    /**
     * Request body: alarmCode carries the raw MAC, and bleMac carries the same value reformatted
     * by StringUtils.
     */
    data class BindDevice(
        val alarmCode: String,
        val supplier: String,
        val bleMac: String,
        val alarmIdentifyCode: String?,
        val saddleLock: Boolean?,
        val password: String?
    )
}
