/*
 * Pairs a MAC and frame number with a state, which defaults to -1, and a required date.
 */
package com.velvomex.smartbike.net.model

data class ComboBean(
    val mac: String? = "",
    val state: Int? = -1,
    val date: Long,
    val frameNo: String? = "",
)
