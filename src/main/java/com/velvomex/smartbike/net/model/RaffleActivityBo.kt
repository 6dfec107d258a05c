/*
 * Holds one raffle activity's fields as an immutable value; each field defaults to an empty string
 * or zero when not supplied.
 */
package com.velvomex.smartbike.net.model

import java.io.Serializable

/**
 * Being a data class gives value-based equality and copy(); Serializable lets instances go through
 * Java serialization.
 */
data class RaffleActivityBo(
    val id: String = "",
    val activityName: String = "",
    val mainImage: String = "",
    val bannerImage: String = "",
    val thumbnailImage: String = "",
    val popupImage: String = "",
    val type: Int = 0,
    val startDate: Long = 0L,
    val endDate: Long = 0L,
    val maxDrawCount: Int = 0,
    val state: Int = 0,
    val stateDesc: String = "",
    val description: String = "",
    val redirectUrl: String = "",
    val shareImage: String = "",
    val shareUrl: String = ""
) : Serializable
