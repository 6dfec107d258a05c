/*
 * Describes one price option with its day counts and two Double money amounts.
 */
package com.velvomex.smartbike.net.model

data class PricePackageItem (
    val title: String,
    val label: String,
    val days: Int,
    val givenDays: Int,
    val money: Double,
    val realMoney: Double
)
