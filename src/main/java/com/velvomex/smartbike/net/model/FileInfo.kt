/*
 * Describes one file entry: URL, object key, two check codes, creation time, sort order.
 */
package com.velvomex.smartbike.net.model

import androidx.annotation.Keep

@Keep
data class FileInfo(
        val fileUrl: String?,
        val hashCheckCode: String?,
        val objectKey: String?,
        val checkCode: String?,
        val createTime: Long?,
        val sort: Int?,
)
