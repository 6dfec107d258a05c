/*
 * States that FotaUploader publishes through its StateFlow: Idle at first, then Connected,
 * Transferring with Progress percentages, IntegrityChecking, and finally Finished or Error.
 */
package com.velvomex.smartbike.util.ota

/**
 * Represents the different states of the FOTA process.
 */
sealed class FotaState {
    object Idle : FotaState()
    object Connecting : FotaState()
    object Connected : FotaState()
    object Transferring : FotaState()
    object IntegrityChecking : FotaState()
    data class Finished(val success: Boolean) : FotaState()
    data class Error(val message: String) : FotaState()
    data class Progress(val percentage: Float) : FotaState()
}
