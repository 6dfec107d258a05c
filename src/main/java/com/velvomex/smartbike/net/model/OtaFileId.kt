/*
 * Holds a timestamp and a date string, either of which may be null.
 */
package com.velvomex.smartbike.net.model

data class OtaFileId(
    val timestamp: Long?,
    val date :String?
)
