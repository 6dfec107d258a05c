/*
 * Suspending wrapper that forwards straight to the repository's getUserVehicles and takes no
 * arguments.
 */
package com.velvomex.smartbike.viewmodel

class UserVehiclesCall(val model: HomeViewModel) {
    suspend operator fun invoke() = model.repository.getUserVehicles()
}
