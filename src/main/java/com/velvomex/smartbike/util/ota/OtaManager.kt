/*
 * Runs a packet-by-packet firmware update by sending framed commands through the hosting
 * BaseActivity, advancing one step per device reply passed to handleOtaData. startOta loads the
 * file, counts 128-byte packets and sends the start command. A successful start reply sends the
 * size command, the size reply starts packet 0, and each successful packet reply sends the next
 * one. After the last packet a CRC32 check command goes out, and its reply's status picks
 * onOtaUpdateSuccess or onOtaUpdateFailure. The file and packet counters are shared across these
 * callbacks, so startOta must run before any replies arrive.
 */
package com.velvomex.smartbike.util.ota

import android.app.Activity

import com.velvomex.smartbike.activity.BaseActivity

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.CRC32

import timber.log.Timber

class OtaManager(private val context: Activity, private val listener: OtaManagerListener) {

    private val TAG = "OtaManager"

    // OTA指令
    private val startota = byteArrayOf(-20, -6, 3, 2, 17, 34, 50, 104)
    /**
     * A copy is filled on each send: bytes 4–7 get the big-endian length and byte 8 a check byte,
     * so this template stays unchanged.
     */
    private val sizeCommand = byteArrayOf(-20, -5, 5, 2, 0, 0, 0, 0, 0, 104)
    /**
     * Template for the CRC32 command, filled the same way after copying.
     */
    private val checkCommand = byteArrayOf(-20, -3, 2, 0, 0, 0, 0, 0, 104)

    // 状态和数据
    private var updateFile: ByteArray = ByteArray(0) // 固件文件
    private var fileLength = 0
    private var totalPackets = 0 // 总包数
    /**
     * Number of packets the device has acknowledged. It is also the index of the next packet, so
     * its offset is sentPackets × sendSize.
     */
    private var sentPackets = 0 // 已发送包数
    private val sendSize = 128 // 每包发送的大小

    /**
     * 开始OTA升级
     * @param filename 本地文件路径
     */
    fun startOta(filename: String?) {
        if (filename != null) {
            try {
                updateFile = loadFromSDFile(filename)
                fileLength = updateFile.size
                Timber.tag(TAG).d("File length: $fileLength")

                // Ceiling division: 300 bytes gives 2 full packets plus 1 for the 44-byte rest, so
                // 3. An empty file gives 0.
                totalPackets = fileLength / sendSize + if (fileLength % sendSize != 0) 1 else 0
                // The send below casts context to BaseActivity; a ClassCastException from that
                // cast is not caught by the IOException handler.
                listener.onProgressUpdate(0, totalPackets)

                (context as BaseActivity<*, *>).sendMessage(startota, false)
            } catch (e: IOException) {
                Timber.tag(TAG).e(e, "Error loading file")
                listener.onToastMessage("文件加载失败")
            }
        }
    }

    /**
     * 从SD卡读取文件
     */
    @Throws(IOException::class)
    private fun loadFromSDFile(filename: String): ByteArray {
        // Reads the whole file into memory. Any failure is logged and rethrown unchanged, and
        // startOta handles only the IOException cases, such as a missing file.
        try {
            val file = File(filename)
            val inputStream = FileInputStream(file)
            return inputStream.use { it.readBytes() }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "没有找到指定文件")
            throw e
        }
    }

    /**
     * 处理从OTA广播接收的数据
     * @param byteArrayExtra 接收到的数据
     */
    fun handleOtaData(byteArrayExtra: ByteArray) {
        // Bytes 1 and 2 select the reply type and byte 4 holds its status, where 0 means success;
        // frames that match no case are ignored.
        if (byteArrayExtra.size < 3) return

        when {
            // 1. 切换升级模式回复
            byteArrayExtra[1] == 0xFA.toByte() && byteArrayExtra[2] == 0x02.toByte() -> {
                // The size check keeps index 4 in range, so a reply without a status byte counts
                // as failure.
                if (byteArrayExtra.size > 4 && byteArrayExtra[4] == 0x00.toByte()) {
                    onOtaStartSuccess()
                } else {
                    listener.onToastMessage("升级开始失败")
                }
            }
            // 2. 固件大小回复
            byteArrayExtra[1] == 0xFB.toByte() && byteArrayExtra[2] == 0x06.toByte() -> {
                // This reply's status is not inspected, and any such frame restarts sending from
                // packet 0.
                onReceiveFirmwareSizeResponse()
            }
            // 3. 数据包回复
            byteArrayExtra[1] == 0xF5.toByte() && byteArrayExtra[2] == 0x02.toByte() -> {
                onReceiveDataPacketResponse(byteArrayExtra.size > 4 && byteArrayExtra[4] == 0x00.toByte())
            }
            // 4. CRC校验回复
            byteArrayExtra[1] == 0xFD.toByte() && byteArrayExtra[2] == 0x02.toByte() -> {
                if (byteArrayExtra.size > 4 && byteArrayExtra[4] == 0x00.toByte()) {
                    listener.onOtaUpdateSuccess()
                } else {
                    listener.onOtaUpdateFailure()
                }
            }
        }
    }

    private fun onOtaStartSuccess() {
        Timber.tag(TAG).i("升级开始成功")
        val command = sizeCommand.copyOf()
        // Writes the length big-endian, so 300 bytes gives 00 00 01 2C. Byte 8 is the low 8 bits
        // of the sum of bytes 1–7.
        command[4] = (fileLength shr 24).toByte()
        command[5] = (fileLength shr 16).toByte()
        command[6] = (fileLength shr 8).toByte()
        command[7] = (fileLength and 0xFF).toByte()
        command[8] = (command[1] + command[2] + command[3] + command[4] + command[5] + command[6] + command[7]).toByte()
        (context as BaseActivity<*, *>).sendMessage(command, false)
    }

    private fun onReceiveFirmwareSizeResponse() {
        Timber.tag(TAG).i("收到固件回复，发送升级第一个包")
        // Resetting here means a repeated size reply restarts the transfer from offset 0.
        sentPackets = 0
        sendNextPacket()
    }

    private fun onReceiveDataPacketResponse(success: Boolean) {
        if (success) {
            sentPackets++
            listener.onProgressUpdate(sentPackets, totalPackets)
            Timber.tag(TAG).i("收到回复成功 $sentPackets")
            if (sentPackets < totalPackets) {
                sendNextPacket()
            } else {
                // CRC32 over the whole file. The Long is shifted and truncated so bytes 4–7 hold
                // its low 32 bits big-endian, and byte 8 is the same sum-of-bytes-1–7 check as in
                // the size command.
                val checksum = CRC32().apply { update(updateFile) }.value
                // 10 bytes so the trailing 0x68 fits after the checksum byte
                val command = checkCommand.copyOf(10)
                command[4] = (checksum shr 24).toByte()
                command[5] = (checksum shr 16).toByte()
                command[6] = (checksum shr 8).toByte()
                command[7] = (checksum and 0xFF).toByte()
                command[8] = (command[1] + command[2] + command[3] + command[4] + command[5] + command[6] + command[7]).toByte()
                command[9] = 104
                (context as BaseActivity<*, *>).sendMessage(command, false)
            }
        } else {
            // sentPackets stays the same and nothing is sent, so the transfer only moves on when
            // another reply arrives.
            Timber.tag(TAG).i("收到回复失败")
        }
    }

    /**
     * Builds a frame of dataSizeToSend+10 bytes: [EC, F5, length+5, 02, offset as 4 big-endian
     * bytes, data, check, 68].
     */
    private fun sendNextPacket() {
        var dataSizeToSend = sendSize
        val offset = sentPackets * sendSize
        var leftSize = fileLength - offset
        // Only the last packet can be shorter. With 300 bytes, packet 2 has offset 256 and
        // leftSize 44, giving a 54-byte frame with length byte 49.
        if (leftSize <= sendSize) {
            dataSizeToSend = leftSize
        }
        
        val bytes = ByteArray(dataSizeToSend + 10)
        System.arraycopy(updateFile, offset, bytes, 8, dataSizeToSend)
        bytes[0] = 0xEC.toByte()
        bytes[1] = 0xF5.toByte()
        // A full packet gives 133, which is stored as the byte 0x85.
        bytes[2] = (dataSizeToSend + 5).toByte() // 长度
        bytes[3] = 0x02 // 方式为2
        bytes[4] = (offset shr 24).toByte() // 传入的数据要大端传输，即高字节在前，低字节在后
        bytes[5] = (offset shr 16).toByte()
        bytes[6] = (offset shr 8).toByte()
        bytes[7] = (offset and 0xFF).toByte()
        var value: Byte = 0
        for (i in 8 until 8 + dataSizeToSend) {
            // Adding as bytes keeps the data sum modulo 256, and the check byte adds bytes 1–3
            // modulo 256 in the same way.
            value = (value + (bytes[i].toInt() and 0xFF).toByte()).toByte()
        }
        bytes[8 + dataSizeToSend] = (bytes[1] + bytes[2] + bytes[3] + value).toByte() // 校验位,包括了本身的0xf5
        bytes[9 + dataSizeToSend] = 0x68 // 尾部固定，均为0x68

        (context as BaseActivity<*, *>).sendMessage(bytes, false)
    }
}
