/*
 * Immutable prize record holding an id, name, validity text and numeric status.
 */
package com.velvomex.smartbike.viewmodel

data class PrizeBo(
        val id: Int,
        val name: String,
        val validity: String,
        val status: Int
)
