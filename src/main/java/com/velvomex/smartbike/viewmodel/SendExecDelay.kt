package com.velvomex.smartbike.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SendExecDelay(val model: HomeViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends ten seconds (10000 ms) before clearing isSendCommand in the model.
        delay(10000)
        model.isSendCommand = false
    }
}
