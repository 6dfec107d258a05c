/*
 * Uploads an audio file to the device over Bluetooth in chunks, driven by the device's replies.
 * startUpload builds a VoiceUploadManager and sends the encrypted setup packet. Each reply given
 * to handleDeviceResponse then sends the next chunk, resends the last one, or ends the flow.
 * startUpload must run first, because chunk sending returns early while uploadManager is null.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.velvomex.smartbike.repository.SoundRepository
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.AesUtils
import com.fenvavex.protocol.TypeConversion
import com.fenvavex.protocol.voice.VoiceUploadManager
import com.fenvavex.protocol.voice.VoiceWriteResponse
import java.io.File
import kotlinx.coroutines.launch
import timber.log.Timber

class SoundViewModel : BaseViewModel<SoundRepository>() {

    private var uploadManager: VoiceUploadManager? = null
    /**
     * Index of the next chunk to send, which is also the count of chunks already sent.
     */
    private var currentChunkIndex = 0

    // UI 状态
    val uploadStatus = MutableLiveData<UploadStatus>(UploadStatus.IDLE)
    val progress = MutableLiveData(0)
    val errorLog = MutableLiveData<String>()

    /**
     * 启动上传
     * @param file 音频文件
     * @param sceneId 场景 ID
     * @param packageId 具体的语音 ID/语音包 ID
     */
    fun startUpload(file: File, sceneId: Int, packageId: Int) {
        // 1. 调用 BluetoothService 获取当前物理链路信息
        val segDataLengthMax = BluetoothService.getSegDataLengthMax()
        // 切片大小 = 分段最大数据长度 - 16，至少 64
        val chunkSize = (segDataLengthMax - 16).coerceAtLeast(64)

        uploadManager = VoiceUploadManager(file, sceneId, packageId, chunkSize)
        currentChunkIndex = 0

        uploadStatus.postValue(UploadStatus.SETTING_UP)
        progress.postValue(0)

        // 2. 发送阶段 1 (Setup)
        val log = "开始上传流程: MTU=${segDataLengthMax + 4}, ChunkSize=${chunkSize}"
        Timber.tag("soundUpload").i(log)
        // Only the setup packet is encrypted here; data and end packets go out as the manager
        // returns them.
        sendToBle(AesUtils.encryptCS7(uploadManager!!.getSetupPacket()))
    }

    /**
     * 状态机回调处理
     */
    fun handleDeviceResponse(rawData: ByteArray) {
        val response = VoiceWriteResponse.parse(rawData) ?: return

        when (response.result) {
            VoiceWriteResponse.WriteResult.SUCCESS -> {
                // 当前分包写入成功，发送下一包
                uploadStatus.postValue(UploadStatus.SENDING_DATA)
                sendNextChunk()
            }

            VoiceWriteResponse.WriteResult.PAGE_FAILED -> {
                // 分包写入失败，重发当前包
                errorLog.postValue("第 $currentChunkIndex 包写入失败，尝试重发...")
                sendCurrentChunk()
            }

            VoiceWriteResponse.WriteResult.ALL_FINISHED -> {
                progress.postValue(100)
                uploadStatus.postValue(UploadStatus.SUCCESS)
            }

            VoiceWriteResponse.WriteResult.FILE_FAILED -> {
                uploadStatus.postValue(UploadStatus.FAILED)
                errorLog.postValue("设备校验失败或写入异常，流程终止")
            }
        }
    }

    private fun sendNextChunk() {
        val manager = uploadManager ?: return
        // The first SUCCESS after setup sends chunk 0. Once every chunk is sent, the next SUCCESS
        // sends the end packet instead.
        if (currentChunkIndex < manager.totalChunks) {
            val data = manager.getDataPacket(currentChunkIndex)
            sendToBle(data)

            // 更新进度 (保留最后 5% 给结束校验)
            val p = (currentChunkIndex.toFloat() / manager.totalChunks * 95).toInt()
            progress.postValue(p)
            currentChunkIndex++
        } else {
            // 所有分包发完，发送结束命令
            uploadStatus.postValue(UploadStatus.VERIFYING)
            sendToBle(manager.getEndPacket())
        }
    }

    private fun sendCurrentChunk() {
        // 重发逻辑，currentChunkIndex 不变
        val index = (currentChunkIndex - 1).coerceAtLeast(0) // 发送刚才那包
        uploadManager?.let {
            val data = it.getDataPacket(index)
            sendToBle(data)
        }
    }

    private fun sendToBle(data: ByteArray) {
        // Each write runs in its own coroutine in viewModelScope, so callers return at once.
        viewModelScope.launch {
            Timber.tag("soundUpload")
                .i("发送数据${TypeConversion.bytes2HexString(data, data.size)}")
            BluetoothService.writeCommand(data, true)
        }
    }
}
