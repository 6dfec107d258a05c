/*
 * Suspending wrapper that forwards uuid and type unchanged to the repository's receiveMessage.
 */
package com.velvomex.smartbike.viewmodel

class ReceiveMessageCall(val model: HomeViewModel, val uuid: String, val type: Int) {
    suspend operator fun invoke() = model.repository.receiveMessage(uuid, type)
}
