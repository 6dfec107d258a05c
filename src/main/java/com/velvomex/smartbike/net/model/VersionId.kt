/*
 * Pairs a nullable timestamp with a nullable date string; either may be absent.
 */
package com.velvomex.smartbike.net.model

data class VersionId(
    val timestamp: Long?,
    val date: String?
)
