/*
 * Immutable record of one firmware update: target device, version, file location, check values,
 * operator and display text.
 */
package com.velvomex.smartbike.net.model

data class BBOtaBean(
    val id: VersionId?,
    val deviceType: String?,
    val deviceName: String?,
    val checkCode: Int? = 0,
    val versionCode: String?,
    val remark: String?,
    val fileUrl: String?,
    val operatorId: String?,
    val operatorName: String?,
    val operatorCreateDate: Long?,
    val hashCheckCode: String?,
    val title: String?,
    val content: String?
)
