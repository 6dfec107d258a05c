package com.velvomex.smartbike.net.model

import java.io.Serializable

/**
 * Every field has a default, so a no-argument constructor exists, and any missing value reads as 0
 * or an empty string.
 */
data class RaffleRecordBo(
    // 主键ID
    val raffleRecordId: Int = 0,
    // 奖品名称
    val awardName: String = "",
    // 奖品类型
    val awardType: Int = 0,
    // 奖品数值
    val awardValue: Int = 0,
    // 获奖日期
    val awardDate: Long = 0,
    // 奖品截止时间
    val awardExpireDate: Long = 0,
    // 是否兑换
    val awardState: Int = 0,
    // 兑换方式
    val redeemType: Int = 0,
    // 兑换日期
    val redeemDate: Long = 0,
    // 车型
    val bikeType: Int = 0,
    // 车架号
    val frameNo: String = "",
    // 创建时间
    val createDate: Long = 0,
    // 奖品级别名称
    val awardLevel: String = "",
    // 奖品级别图片url
    val awardImage: String = "",
) : Serializable
