package com.velvomex.smartbike.repository

class FeedbackRepository : BaseRepository() {

    /**
     * Temporary key for the images/feedback path of the xdao-private bucket, with overwrite
     * allowed; Feedback.imageUrl carries the uploaded image's address.
     */
    suspend fun getBucketTemporaryAk() =
        service.getBucketTemporaryAk(get = true, path = "images/feedback", put = true, name = "xdao-private")

    suspend fun addFeedback(feedback: Feedback) =
        service.addFeedback(feedback)

    /**
     * 意见反馈
     * @property questionType Int 问题类别
     * @property questionDesc String 问题描述
     * @property imageUrl String 图片的oss地址
     * @property businessCode String 业务ID
     * @property alarmCode String? 告警ID
     */
    data class Feedback(
        val questionType: Int,
        val questionDesc: String,
        val imageUrl: String,
        val businessCode: String,
        val alarmCode: String? = null
    )
}
