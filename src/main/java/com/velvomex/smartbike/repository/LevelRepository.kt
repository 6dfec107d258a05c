package com.velvomex.smartbike.repository

import com.velvomex.smartbike.net.model.Response

class LevelRepository : BaseRepository(){
    /**
     * current and pageSize go to the service unchanged, with no range checks. The result is
     * Response<Any>, so callers must interpret the payload themselves.
     */
    suspend fun getExperienceDetail(current: Int, pageSize: Int) :Response<Any> {
        return service.getUserExperienceDetail(current, pageSize)
    }

    data class UserExperienceBill(
        val userExperienceBillId: String,
        val experience: Int,
        val beforeExperience: Int,
        val currentExperience: Int,
        val type: Int,
        val title: String,
        val brand: String,
        val createDate: Long
    )
}
