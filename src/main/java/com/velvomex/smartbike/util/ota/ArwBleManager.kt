/*
 * Runs one firmware upload over a direct GATT link. Connecting finds the 7001 write and 7000
 * notify characteristics and enables notifications, and only then emits ConnectionChanged(true).
 * The caller answers that event with startOtaProcess, ReadyToSendFirmwareInfo with
 * sendFirmwareInfo, and ReadyToSendFirstPacket with sendFirstPacket. Packet acks then advance by
 * themselves through onReply until the CRC frame, and OtaFinished closes the run. image and the
 * two packet counters are the state these steps share, so one upload runs at a time.
 */
package com.velvomex.smartbike.util.ota

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import java.util.UUID
import java.util.zip.CRC32

/**
 * OTA over the bike's own link for firmware without the 2600 service: the EC frames of OtaManager
 * (start, size, 128-byte data packets acked one by one, CRC32) written to 7001, replies notified on
 * 7000. The caller drives the steps on the events it gets.
 */
@SuppressLint("MissingPermission")
class ArwBleManager private constructor(private val context: Context) {

    private var listener: OtaEventListener? = null
    private var gatt: BluetoothGatt? = null
    private var writeChar: BluetoothGattCharacteristic? = null
    /**
     * Stays empty until startOtaProcess; sendFirmwareInfo before it would report a size of 0.
     */
    private var image = ByteArray(0)
    private var totalPackets = 0
    /**
     * Counts acked packets and also fixes the next offset as sentPackets * 128.
     */
    private var sentPackets = 0

    fun setListener(listener: OtaEventListener?) {
        this.listener = listener
    }

    fun connect(mac: String) {
        val device = BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(mac)
        if (device == null) {
            emit(OtaEvent.Error("蓝牙不可用"))
            return
        }
        // autoConnect false asks for a direct connection. Results arrive on callback, not here.
        gatt = device.connectGatt(context, false, callback)
    }

    fun disconnect() {
        // Closing releases the client, and clearing gatt makes later writes emit the not-connected
        // error.
        gatt?.disconnect()
        gatt?.close()
        gatt = null
    }

    fun startOtaProcess(bytes: ByteArray) {
        image = bytes
        // Rounds up: a 300-byte image gives (300 + 127) / 128 = 3 packets, the last one 44 bytes
        // long.
        totalPackets = (bytes.size + PACKET - 1) / PACKET
        sentPackets = 0
        write(byteArrayOf(-20, -6, 3, 2, 17, 34, 50, 104))
    }

    fun sendFirmwareInfo() {
        val frame = byteArrayOf(-20, -5, 5, 2, 0, 0, 0, 0, 0, 104)
        // The image length goes big-endian into bytes 4 to 7, then byte 8 becomes the checksum of
        // bytes 1 to 7.
        putInt(frame, 4, image.size.toLong())
        frame[8] = sum(frame, 1, 8)
        write(frame)
    }

    fun sendFirstPacket() {
        // Resets the counter, so a repeated call restarts from offset 0.
        sentPackets = 0
        sendPacket()
    }

    private fun sendPacket() {
        val offset = sentPackets * PACKET
        // Only the last packet can be short, holding the remainder of the image.
        val size = minOf(PACKET, image.size - offset)
        val frame = ByteArray(size + 10)
        // size + 5 is truncated to a byte, so a full 128-byte packet stores 133 as -123.
        frame[0] = -20; frame[1] = -11; frame[2] = (size + 5).toByte(); frame[3] = 2
        putInt(frame, 4, offset.toLong())
        System.arraycopy(image, offset, frame, 8, size)
        // This checksum covers bytes 1 to 3 and the payload, but not the offset bytes 4 to 7.
        frame[8 + size] = (sum(frame, 1, 4) + sum(frame, 8, 8 + size)).toByte()
        frame[9 + size] = 104
        write(frame)
    }

    private fun sendCrc() {
        val frame = byteArrayOf(-20, -3, 2, 0, 0, 0, 0, 0, 0, 104)
        // The CRC32 value lies in 0 to 2^32 - 1 inside a Long, and putInt writes its low 32 bits
        // big-endian.
        putInt(frame, 4, CRC32().apply { update(image) }.value)
        frame[8] = sum(frame, 1, 8)
        write(frame)
    }

    private fun onReply(data: ByteArray) {
        // Replies shorter than 3 bytes are dropped before bytes 1 and 2 are read. ok also needs
        // byte 4, so a reply of 3 or 4 bytes counts as not ok.
        if (data.size < 3) return
        val ok = data.size > 4 && data[4] == 0.toByte()
        when {
            data[1] == 0xFA.toByte() && data[2] == 2.toByte() ->
                emit(if (ok) OtaEvent.ReadyToSendFirmwareInfo else OtaEvent.Error("升级开始失败"))
            data[1] == 0xFB.toByte() && data[2] == 6.toByte() -> emit(OtaEvent.ReadyToSendFirstPacket)
            // Only a successful packet ack advances. Each ack sends the next packet, and when
            // sentPackets reaches totalPackets the CRC frame follows instead. A failed ack emits
            // nothing.
            data[1] == 0xF5.toByte() && data[2] == 2.toByte() && ok -> {
                sentPackets++
                emit(OtaEvent.OtaProgress(totalPackets, sentPackets))
                if (sentPackets < totalPackets) sendPacket() else sendCrc()
            }
            // ok tells the listener whether the bike accepted the finished image.
            data[1] == 0xFD.toByte() && data[2] == 2.toByte() -> emit(OtaEvent.OtaFinished(ok))
        }
    }

    @Suppress("DEPRECATION")
    private fun write(frame: ByteArray) {
        val ch = writeChar
        val g = gatt
        if (ch == null || g == null) {
            emit(OtaEvent.Error("设备未连接"))
            return
        }
        // Sets the characteristic value, then queues the write. writeCharacteristic returns false
        // when it cannot start the write, for example while another GATT operation is pending.
        ch.value = frame
        if (!g.writeCharacteristic(ch)) emit(OtaEvent.Error("写入失败"))
    }

    private fun emit(event: OtaEvent) {
        listener?.onOtaEvent(event)
    }

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                writeChar = null
                gatt.close()
                // The field is cleared only when this callback's gatt is still the current one, so
                // a newer connection is kept.
                if (this@ArwBleManager.gatt === gatt) this@ArwBleManager.gatt = null
                emit(OtaEvent.ConnectionChanged(false))
            }
        }

        @Suppress("DEPRECATION")
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // Characteristics are searched across all services, so the service that holds them
            // does not matter.
            val chars = gatt.services.flatMap { it.characteristics }
            writeChar = chars.firstOrNull { it.uuid == WRITE_UUID }
            val notify = chars.firstOrNull { it.uuid == NOTIFY_UUID }
            if (writeChar == null || notify == null) {
                emit(OtaEvent.Error("未找到升级服务"))
                return
            }
            gatt.setCharacteristicNotification(notify, true)
            val cccd = notify.getDescriptor(CCCD_UUID)
            // Without a CCCD, the link is reported ready right away and no descriptor write is
            // made.
            if (cccd == null) {
                emit(OtaEvent.ConnectionChanged(true))
                return
            }
            cccd.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            // Readiness is reported from onDescriptorWrite once this write completes.
            gatt.writeDescriptor(cccd)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // The only descriptor this class writes is the CCCD, so this status is the result of
            // the notification subscription.
            emit(if (status == BluetoothGatt.GATT_SUCCESS) OtaEvent.ConnectionChanged(true) else OtaEvent.Error("订阅通知失败"))
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Replies on other characteristics, and a null value, are ignored.
            if (characteristic.uuid == NOTIFY_UUID) onReply(characteristic.value ?: return)
        }
    }

    companion object {
        private const val PACKET = 128
        private val WRITE_UUID = UUID.fromString("00007001-0000-1000-8000-00805f9b34fb")
        private val NOTIFY_UUID = UUID.fromString("00007000-0000-1000-8000-00805f9b34fb")
        private val CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private var instance: ArwBleManager? = null

        private fun putInt(frame: ByteArray, at: Int, value: Long) {
            // Big-endian: 300 (0x0000012C) is written as 0x00, 0x00, 0x01, 0x2C.
            for (i in 0..3) frame[at + i] = (value shr (24 - 8 * i)).toByte()
        }

        private fun sum(frame: ByteArray, from: Int, to: Int): Byte {
            var s = 0
            // Each byte is read as 0 to 255 and only the low 8 bits of the total are kept, so 200
            // + 100 = 300 gives 44.
            for (i in from until to) s += frame[i].toInt() and 0xFF
            return s.toByte()
        }

        @Synchronized
        fun getInstance(context: Context): ArwBleManager =
            instance ?: ArwBleManager(context.applicationContext).also { instance = it }
    }
}
