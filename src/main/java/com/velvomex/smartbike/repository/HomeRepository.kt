/*
 * Forwards home-screen requests to the inherited service as suspend calls, wrapping arguments into
 * request objects where needed: message receipts, family sharing, certification, version check,
 * device capability, invitations and saddle-lock updates.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.App

class HomeRepository : BaseRepository() {

    /**
     * Stamps the receipt with the current epoch milliseconds taken when this call runs, not a time
     * carried by the message itself.
     */
    suspend fun receiveMessage(uuid: String, type: Int) =
        service.receiveMessage(
            ReceiveMessage(
                uuid = uuid,
                receiveTime = System.currentTimeMillis(),
                receiveType = type
            )
        )

    suspend fun getFamily(id: String) = service.getShareFamily(vehicleUserId = id)

    suspend fun userCertification() = service.userCertification()

    /**
     * Sends the installed app's version code, read through the App singleton, so that instance
     * must already exist when this runs.
     */
    suspend fun getNewVersion() = service.getNewVersion(
        code = getAppVersionCode(
            App.instance
        )
    )

    /**
     * The mac address is passed as the deviceId argument.
     */
    suspend fun getDeviceCapability(mac: String) = service.getDeviceCapability(deviceId = mac)

    suspend fun getInviteInfo() = service.getInviteInfo()

    suspend fun activeShare(accept: Boolean) = service.activeShare(ActiveShareRequest(accept))

    /**
     * 车座锁车参数
     * */
    data class SaddleLock(
        val vehicleUserId: String,
        val alarmIdentifyCode: String,
        val saddleLock: Boolean,
        // 车筒锁，默认 false
        val trunkLock: Boolean? = false
    )

    /**
     * 车座锁车接口
     * */
    suspend fun updateBikeInfo(saddleLock: SaddleLock) =
        service.updateBikeInfo(saddleLock)

    /** 同意拒绝分享 */
    data class ActiveShareRequest(val acceptState: Boolean)

    data class ReceiveMessage(
        val uuid: String,
        val receiveTime: Long,
        val receiveType: Int
    )

    suspend fun getUserExperience() =
        service.getUserExperience()

    data class Exec(
        val vehicleUserId: String,
        val deviceId: String,
        /** 指令 */
        val instruct: Int
    )
}
