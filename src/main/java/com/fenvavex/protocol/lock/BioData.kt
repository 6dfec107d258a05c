package com.fenvavex.protocol.lock

import java.io.Serializable

/**
 * 生物数据信息
 */
data class BioData(
    val pos: Int,
    val id: Int
) : Serializable
