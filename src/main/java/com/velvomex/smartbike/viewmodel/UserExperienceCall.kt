/*
 * Suspending wrapper that forwards straight to the repository's getUserExperience and takes no
 * arguments.
 */
package com.velvomex.smartbike.viewmodel

class UserExperienceCall(val model: HomeViewModel) {
    suspend operator fun invoke() = model.repository.getUserExperience()
}
