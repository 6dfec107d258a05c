/*
 * Describes an over-the-air update: version, category, content, creation time, upgrade flag and
 * its file entries, all nullable.
 */
package com.velvomex.smartbike.net.model

import androidx.annotation.Keep

@Keep
data class DeviceBluetoothOta(
        val versionId: VersionId?,
        val otaFileId: OtaFileId?,
        val otaFileName: String?,
        val version: String?,
        val deviceCategory: String?,
        val content: String?,
        val createDate: Long?,
        val directUpgrade: Int?,
        val fileInfoList: List<FileInfo>?,
)
