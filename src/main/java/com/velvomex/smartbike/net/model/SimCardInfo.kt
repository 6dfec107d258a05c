package com.velvomex.smartbike.net.model

/**
 * 上传给后台的sims卡信息
 *
 * @param imei 终端设备IMEI标识
 * @param iccid sims卡的唯一标识
 *
 */
data class SimCardInfo(val imei: String, val iccid: String)
