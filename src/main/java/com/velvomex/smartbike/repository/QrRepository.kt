/*
 * Binding and lookup calls for devices reached by QR code, each delegating straight to the
 * inherited service.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.util.StringUtils
import com.fenvavex.protocol.GlobalVariableManager

class QrRepository : BaseRepository() {

    /**
     * Type 0 sends supplier "QGJ", no company code, the caller's seat flag and the bike's
     * password. Any other type sends "BB", the company from getC7(), a saddle lock that is true
     * unless seatLock is -1, and no password.
     */
    suspend fun bindDevice(bike: BikeInfo, seat: Boolean?) = with(service) {
        bindDevice(
            ScanRepository.BindDevice(bike.mac,
                if (bike.type == 0) "QGJ" else "BB",
                StringUtils.formatHexToMacAddress(bike.mac),
                if (bike.type == 0) null else GlobalVariableManager.getC7().company,
                if (bike.type == 0) seat
                else GlobalVariableManager.getC7().seatLock != -1,
                if (bike.type == 0) bike.password
                else null)
        )
    }

    suspend fun getMacBySn(sn: String) = service.queryAlarmBySn(sn)

    suspend fun getDeviceByMac(mac: String) = service.getDeviceByMac(mac)

    suspend fun checkBind(code: String) = service.checkBind(code, "xdao")
}
