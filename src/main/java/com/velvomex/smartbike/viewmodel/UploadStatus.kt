/*
 * Names six upload states, from idle through sending and verifying to success or failure.
 */
package com.velvomex.smartbike.viewmodel

enum class UploadStatus {
    IDLE,
    SETTING_UP,
    SENDING_DATA,
    VERIFYING,
    SUCCESS,
    FAILED
}
