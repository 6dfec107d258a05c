/*
 * Uploads a firmware image over BleService in a fixed sequence and publishes each phase as a
 * FotaState through fotaState. startFota reads the image and hashes it with SHA-256. It then sends
 * an optional 64-byte signature, the 32-byte digest, and a start request whose reply must carry
 * status 0. The image then goes out in 4096-byte sectors. Each sector is announced by a NEW_SECTOR
 * write, split into indexed segments of segDataLengthMax bytes, and confirmed by a bitmap read.
 * After the last sector an integrity check request runs and a FINISH command closes the session.
 * Each step calls the next, so an exception anywhere in the chain lands in startFota's catch.
 */
package com.velvomex.smartbike.util.ota

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * Used for the sector count, each segment's offset, and clipping a segment's end to its sector
 * boundary.
 */
private const val SECTOR_SIZE = 4096 // 4KB sectors

class FotaUploader(
    private val bleService: BleService
) {
    private val _fotaState = MutableStateFlow<FotaState>(FotaState.Idle)
    val fotaState: StateFlow<FotaState> = _fotaState.asStateFlow()

    /**
     * startFota sets these before any send step runs. signatureData is set only when a signature
     * file is given, which is also the only case in which signatureSend runs.
     */
    private lateinit var imageData: ByteArray
    private lateinit var imageDigestData: ByteArray
    private lateinit var signatureData: ByteArray

    /**
     * Sets Connected first, then runs the whole upload inline and returns only once it ends. Any
     * exception from reading, hashing, copying or a BLE call becomes an Error state.
     */
    suspend fun startFota(imageFile: File, signatureFile: File?) {
        _fotaState.value = FotaState.Connected
        try {
            imageData = imageFile.readBytes()
            // The 32-byte SHA-256 result is exactly the two 16-byte chunks that digestSend sends.
            imageDigestData = MessageDigest.getInstance("SHA-256").digest(imageData)
            Timber.tag("FotaUpload")
                .i("文件大小为" + imageData.size + ",SHA为" + imageDigestData.toHexString())
            if (signatureFile != null) {
                signatureData = signatureFile.readBytes()
                signatureSend()
            } else {
                digestSend()
            }
        } catch (e: Exception) {
            _fotaState.value = FotaState.Error(e.message ?: "未知错误")
        }
    }


    /**
     * Sends signature bytes 0–63 as four 18-byte frames of [SIGNATURE, index 0–3, 16 bytes]. A
     * signature shorter than 64 bytes makes arraycopy throw, which ends in startFota's Error
     * state; bytes past 64 are not sent.
     */
    private suspend fun signatureSend() {
        for (i in 0.until(4)) {
            //每次传16字节
            val buffer = ByteArray(18)//16+2

            buffer[0] = FotaControlType.SIGNATURE.value
            buffer[1] = i.toByte()
            System.arraycopy(signatureData, i * 16, buffer, 2, 16)
            bleService.writeDataWithoutResponse(
                buffer,true
            )
            // These writes get no reply, so this fixed pause is the only spacing between frames.
            delay(100)
        }

        digestSend()

    }

    /**
     * Formats each byte as two uppercase hex digits separated by spaces, with the trailing space
     * trimmed. Formatter treats a Byte as unsigned for %X, so -6 prints FA; a null array gives
     * "null".
     */
    private fun ByteArray?.toHexString(): String {
        if(this==null){
            return "null"
        }
        val builder = StringBuilder()
        for (byte in this) {
            builder.append(String.format("%02X ", byte))
        }
        return builder.toString().trim()
    }
    /**
     * Sends the digest as two frames of [DIGEST, 0 or 1, 16 bytes], then moves straight on to the
     * start request.
     */
    private suspend fun digestSend() {

        for (i in 0.until(2)) {
            //每次传16字节
            val buffer = ByteArray(18)//16+2
            //digest cmd
            buffer[0] = FotaControlType.DIGEST.value
            //第几条，从0开始
            buffer[1] = i.toByte()

            System.arraycopy(imageDigestData, i * 16, buffer, 2, 16)
            Timber.tag("FotaUpload")
                .i("发送第" + (i + 1) + "条摘要，数据为" + buffer.toHexString())
            bleService.writeDataWithoutResponse(
                buffer,true
            )
            delay(100)
        }

        startReqSend()

    }
    /**
     * Builds a 13-byte little-endian request: type byte, a fixed 32-bit value, image length and
     * segment length. For example, a 10000-byte image gives the length bytes 10 27 00 00.
     */
    private suspend fun startReqSend(){
        val buffer = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(FotaControlType.START_REQ.value)
        buffer.putInt(0x18058000)
        buffer.putInt(imageData.size)
        buffer.putInt(bleService.segDataLengthMax)
        val command = buffer.array()
        Timber.tag("FotaUpload")
            .i("发送命令数据包，数据为" + command.toHexString())
        val response = bleService.writeControlCommand(
            command
        )
        // A reply shorter than two bytes throws into startFota's catch. A wrong type or a nonzero
        // status stops the upload with Error, and nothing further is sent.
        if (response[0] != FotaControlType.START_RSP.value || response[1] != 0.toByte()) {
            _fotaState.value = FotaState.Error("FOTA启动请求失败")
            return
        }
        Timber.tag("FotaUpload")
            .i("收到命令数据包回复" + response.toHexString())
        imageSend()
    }

    private suspend fun imageSend() {
        _fotaState.value = FotaState.Transferring
        // Example with 10000 bytes and segDataLengthMax 244: 3 sectors; 17 segments per full
        // sector (16×244=3904, leaving 192); 3 ack bytes per sector.
        val total_4k_count = ceil(imageData.size.toFloat() / SECTOR_SIZE).toInt()
        val seg_count = ceil(SECTOR_SIZE.toFloat() / bleService.segDataLengthMax).toInt()
        val check_seg_count = ceil(seg_count.toFloat() / 8).toInt()
        for (j in (0..<total_4k_count)) {
            // Published before sector j is sent, so 3 sectors report 0, 33.3 and 66.7, and 100 is
            // never published here.
            _fotaState.value = FotaState.Progress(j.toFloat() / total_4k_count * 100)
            val sectorBuffer = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN)
            sectorBuffer.put(FotaControlType.NEW_SECTOR.value)
            // The sector index is a little-endian 16-bit value.
            sectorBuffer.putShort(j.toShort())
            val buffer = sectorBuffer.array()
            Timber.tag("FotaUpload")
                .i("第" + (j+1) + "个扇区" + ",发送新SECTOR命令" + buffer.toHexString() + ",一共" + seg_count + "分包")
            bleService.writeDataWithoutResponse(
                buffer,true
            )
            delay(300)

            // number of segments actually sent in this sector
            var seglen = 0
            for (i in 0..<seg_count) {
                val start = j * SECTOR_SIZE + bleService.segDataLengthMax * i
                // Segments that start past the image end are skipped, which only happens in the
                // last sector. In the example, sector 2 starts at 8192 and sends segments 0–7, the
                // last one holding 100 bytes.
                if (start < imageData.size) {
                    // 计算实际长度并复制数据到新的ByteArray
                    val end = min(
                        start + bleService.segDataLengthMax,
                        min(
                            (j + 1) * SECTOR_SIZE, imageData
                                .size
                        )
                    )
                    // end is clipped to both the sector boundary and the image end, so in the
                    // example a full sector's last segment holds 192 bytes.
                    val segmentData = imageData.copyOfRange(start, end)
                    val externalBuffer = ByteArray(segmentData.size + 1)
                    // The one-byte segment index goes before the payload; checkAck later expects
                    // bit i of the bitmap to be set for segment i.
                    externalBuffer[0] = i.toByte()
                    System.arraycopy(segmentData, 0, externalBuffer, 1, segmentData.size)// 拷贝数据
                    Timber.tag("FotaUpload")
                        .i("发送数据包大小：" + segmentData.size + "，开始" + start + ",结束" + end)
                    Timber.tag("FotaUpload").i(externalBuffer.toHexString())

                    bleService.writeDataWithoutResponse(externalBuffer, false)
                    // Segments go out in order from index 0, so this count is also the highest
                    // sent index plus one.
                    seglen++

                    delay(100)
                }
            }
            delay(200)
            // Only the first check_seg_count bytes are kept. A shorter reply keeps fewer bytes,
            // which can make checkAck fail.
            val ackData = bleService.readData()
            Timber.tag("FotaUpload")
                .i("检查扇区，读取到数据" + ackData.toHexString() + ",当前第" + (j + 1) + "扇区,一共" + total_4k_count + "个扇区")
            val ack = ackData.sliceArray(0 until min(check_seg_count, ackData.size))
            // A failed ack ends the loop with Error and the sector is not retried. Success on the
            // last sector runs the integrity step from inside the loop.
            if (checkAck(ack, seglen)){
                if (j == total_4k_count-1){
                    _fotaState.value = FotaState.IntegrityChecking
                    integrityCheckReqSend()
                }
            }else{
                _fotaState.value = FotaState.Error("扇区校验失败")
                return
            }

        }
    }
    /**
     * Requires bits 0 through totalSegments-1 to be set, counting from the least significant bit
     * of ack[0] onward; extra bits are ignored. With 17 segments, ack[0] and ack[1] must be FF and
     * bit 0 of ack[2] set. With 8 segments, only ack[0]=FF is needed. Zero segments need no bytes
     * and pass.
     */
    private fun checkAck(ack: ByteArray, totalSegments: Int): Boolean {
        val requiredBytes = (totalSegments + 7) / 8 // 向上取整
        if (ack.size < requiredBytes) return false

        for (byteIndex in 0 until requiredBytes) {
            val byteValue = ack[byteIndex].toInt() and 0xFF
            val bitsToCheck: Int
            if (byteIndex == requiredBytes - 1) {
                val remainder = totalSegments % 8
                bitsToCheck = if (remainder == 0) 8 else remainder
            } else {
                bitsToCheck = 8
            }
            for (bitPosition in 0 until bitsToCheck) {
                val bitMask = 1 shl bitPosition
                if ((byteValue and bitMask) == 0) {
                    return false // 检测到校验失败
                }
            }
        }
        return true // 全部匹配
    }

    /**
     * Treats the reply as success only if it is INTEGRITY_CHECK_RSP with status 0. FINISH is sent
     * either way; it does not carry the result, which goes only into Finished.
     */
    private suspend fun integrityCheckReqSend() {
        Timber.tag("FotaUpload")
            .i("发送固件完整性校验" + byteArrayOf(FotaControlType.INTEGRITY_CHECK_REQ.value).toHexString())
        //发送命令
        val buffer = byteArrayOf(FotaControlType.INTEGRITY_CHECK_REQ.value)
        val RspData = bleService.writeControlCommand(
            buffer
        )
        val isSuccess = RspData[0] == FotaControlType.INTEGRITY_CHECK_RSP.value&&RspData[1]==0.toByte()

        Timber.tag("FotaUpload")
            .i("固件完整性校验回复" + RspData.toHexString()+"isSuccess="+isSuccess)
        finishCmdSend(isSuccess)

    }
    /**
     * Packs the value into three little-endian bytes, so 10000 (0x002710) gives 10 27 00. Values
     * outside 0–0xFFFFFF throw, so an image over 16,777,215 bytes ends in Error at the FINISH
     * step.
     */
    fun intToThreeBytesWithZeroPadding(value: Int): ByteArray {
        if (value < 0 || value > 0xFFFFFF) {
            throw IllegalArgumentException("Value must be between 0 and 16777215 (0xFFFFFF)")
        }

        return byteArrayOf(
            (value and 0xFF).toByte(),         // 最低有效字节
            (value shr 8 and 0xFF).toByte(),   // 中间字节
            (value shr 16 and 0xFF).toByte()   // 最高有效字节
        )
    }

    /**
     * Builds a 17-byte little-endian frame: type, a byte 7, the three-byte image length, two fixed
     * 32-bit values and a zero int. It is written without a reply before Finished is published.
     */
    private suspend fun finishCmdSend(isSuccess: Boolean) {
        val load_size: Int = imageData.size
        val finishBuffer = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN)

        finishBuffer.put(FotaControlType.FINISH.value)
        finishBuffer.put(7.toByte())
        finishBuffer.put(intToThreeBytesWithZeroPadding(load_size))
        finishBuffer.putInt(0x18058000)
        finishBuffer.putInt(0x18034000)
        finishBuffer.putInt(0)
        val buffer = finishBuffer.array()
        Timber.tag("FotaUpload")
            .i("发送结束命令" + buffer.toHexString())
        bleService.writeDataWithoutResponse(
            buffer,true
        )
        _fotaState.value = FotaState.Finished(isSuccess)
    }
}
