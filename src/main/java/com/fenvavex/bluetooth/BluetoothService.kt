/*
 * An Android bound service whose companion object holds one shared BLEManager, context and
 * BluetoothCallback. The static helpers act only after onBind has run init, and they stop acting
 * once release clears that state. Connection events from BLEManager arrive through connectListener
 * and are forwarded to whatever callback setBluetoothCallback stored. Scan results come back
 * through a listener built for each scan. Fire-and-forget writers log or return quietly when no
 * manager exists. The suspend OTA calls throw IllegalStateException instead. The expected order is
 * bind, set the callback, scan or connect, exchange data, then release.
 */
package com.fenvavex.bluetooth

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.future.await

class BluetoothService : Service() {

    companion object {
        /**
         * Null before the first bind and after release; every helper below checks it through safe
         * calls, so most of them do nothing while it is null.
         */
        private var bleManager: BLEManager? = null
        private var context: Context? = null
        private var callback: BluetoothCallback? = null

        /**
         * 连接监听器，根据不同的连接状态，返回相应的回调
         */
        private val connectListener: OnBleConnectListener = object : OnBleConnectListener {
            // Left empty, so the caller does not hear of success at link time; success is reported
            // from onDescriptorWrite below.
            override fun onConnectSuccess(
                bluetoothGatt: BluetoothGatt?,
                bluetoothDevice: BluetoothDevice?,
                status: Int
            ) {
            }

            // This is the only path to callback.onConnectSuccess, so a link whose descriptor write
            // never completes is never reported as connected.
            override fun onDescriptorWrite() {
                callback?.onConnectSuccess()
            }

            override fun onDisConnectSuccess(
                bluetoothGatt: BluetoothGatt?,
                bluetoothDevice: BluetoothDevice?,
                status: Int
            ) {
                callback?.onDisconnect()
            }

            override fun onServiceDiscoverySucceed(
                bluetoothGatt: BluetoothGatt?,
                device: BluetoothDevice?,
                status: Int
            ) {

            }

            override fun onServiceDiscoveryFailed(
                bluetoothGatt: BluetoothGatt?,
                device: BluetoothDevice?,
                errorMsg: String?
            ) {
            }

            override fun onMTUSetSuccess(successMTU: String?, newMtu: Int) {}
            override fun onMTUSetFailure(failMTU: String?) {}
            override fun onReadRssi(bluetoothGatt: BluetoothGatt?, rssi: Int, status: Int) {}
            override fun onConnecting(bluetoothGatt: BluetoothGatt?, bluetoothDevice: BluetoothDevice?) {}
            // Shares callback.onConnectFail with the exception path in connectByMac, so the caller
            // cannot tell the two sources apart.
            override fun onConnectFailure(
                bluetoothGatt: BluetoothGatt?,
                bluetoothDevice: BluetoothDevice?,
                exception: String?,
                status: Int
            ) {
                callback?.onConnectFail()
            }

            override fun onDisConnecting(bluetoothGatt: BluetoothGatt?, bluetoothDevice: BluetoothDevice?) {}
            override fun onWriteSuccess(
                bluetoothGatt: BluetoothGatt?,
                bluetoothDevice: BluetoothDevice?,
                msg: ByteArray?
            ) {
            }

            override fun onWriteFailure(
                bluetoothGatt: BluetoothGatt?,
                bluetoothDevice: BluetoothDevice?,
                msg: ByteArray?,
                errMsg: String?
            ) {
            }

            override fun onReceiveMessage(
                bluetoothGatt: BluetoothGatt?,
                bluetoothDevice: BluetoothDevice?,
                characteristic: BluetoothGattCharacteristic?,
                msg: ByteArray?
            ) {
                // Arguments are passed through unchanged; the callback gets the same nullable
                // gatt, device, characteristic and payload.
                callback?.onReceiveMessage(bluetoothGatt, bluetoothDevice, characteristic, msg)
            }

            override fun onReadMessage(
                gatt: BluetoothGatt?,
                characteristic: BluetoothGattCharacteristic?,
                msg: ByteArray?
            ) {
                callback?.onReadMessage(gatt, characteristic, msg)
            }

            override fun onReceiveError(errMsg: String?) {}
        }
        /**
         * True whenever a manager exists, for example right after onBind, even before any device
         * is linked.
         */
        val isConnect: Boolean
            get() = bleManager != null

        /**
         * 发送OTA控制命令并等待返回结果
         */
        suspend fun writeOtaWithRequest(command: ByteArray): ByteArray {
            // Awaits the future from writeControlCommand and suspends until the device answers. A
            // missing manager, or a null result, ends in the same IllegalStateException.
            return bleManager?.writeControlCommand(command)?.await()
                ?: throw IllegalStateException("BLEManager is not initialized")
        }

        suspend fun readOtaData(): ByteArray {
            return bleManager?.readData()?.await()
                ?: throw IllegalStateException("BLEManager is not initialized")
        }

        fun getSegDataLengthMax(): Int {
            // With no manager, the !! throws NullPointerException rather than returning a default.
            return bleManager?.segDataLengthMax!!
        }

        /**
         * 判断是否支持OTA升级
         *
         * @return
         */
        fun supportOta(): Boolean {
            // Depends on the characteristic that the manager found on the connected device; with
            // no manager or no such characteristic it returns false.
            return bleManager?.otaWriteCharacteristic != null
        }

        val otaService: String get() {
            // With no manager or no service, Kotlin's toString on null yields the text "null"
            // instead of throwing.
            return bleManager?.otaGattService?.uuid.toString()
        }

        /**
         * 判断是否支持透传
         *
         * @return
         */
        fun supportPass(): Boolean {
            return bleManager?.passWriteCharacteristic != null
        }

        /**
         * 是否含有扩展功能
         *
         * @return
         */
        fun hasExtraFun(): Boolean {
            return bleManager?.extraWriteCharacteristic != null
        }

        /**
         * 读取数据
         * @return
         */
        fun readData(): Boolean {
            // Short-circuits to false when there is no manager; otherwise it returns
            // readPassData's own result.
            return bleManager != null && bleManager!!.readPassData()
        }

        /**
         * 根据设备连接
         *
         * @param device
         */
        fun connect(device: BluetoothDevice) {
            // Scanning is halted before the connect attempt; connectOta does the same, but
            // connectByMac does not.
            bleManager?.stopDiscoveryDevice()//停止扫描
            // Timeout is 15 * 1000 = 15000 ms. The three strings go to the manager as given, the
            // same ones connectByMac uses; connectOta instead passes "2600" and two empty strings.
            bleManager?.connectBleDevice(
                context,
                device,
                15 * 1000.toLong(),
                "1000",
                "1002",
                "1001",
                connectListener
            )
        }

        /**
         * OTA
         *
         * @param mac
         */
        fun connectOta(mac: String) {
            bleManager?.stopDiscoveryDevice()
            bleManager?.connectBleDeviceByMac(
                context, mac,
                15 * 1000.toLong(), "2600", "", "",
                connectListener
            )
        }

        /**
         * 根据Mac连接
         *
         * @param mac
         */
        fun connectByMac(mac: String) {
            try {
                // Outcomes reach the caller through connectListener; an exception from connecting
                // is reported as a connection failure.
                bleManager?.connectBleDeviceByMac(
                    context, mac,
                    15 * 1000.toLong(),
                    "1000",
                    "1002",
                    "1001",
                    connectListener
                )
            } catch (e: Exception) {
                callback?.onConnectFail()
            }
        }

        /**
         * 根据MAC断连
         *
         * @param mac
         */
        fun disconnectByMac(mac: String) {
            bleManager?.disconnectByMac(context, mac)
        }

        /**
         * 断开蓝牙
         */
        fun disconnect() {
            bleManager?.disConnectDevice()
        }

        /**
         * 释放连接等一些资源
         */
        fun release() {
            // The manager is released before the references are dropped. Afterwards isConnect is
            // false and the helpers do nothing until onBind runs init again.
            bleManager?.release()
            bleManager = null
            context = null
            callback = null
        }

        /**
         * 开始扫描
         * @param intervalTime
         */
        fun scan(intervalTime: Long) {
            // A new listener is made for each scan. Entries lacking a BluetoothDevice are dropped,
            // and the scan timeout is not reported to the callback.
            bleManager?.startDiscoveryDevice(object : OnDeviceSearchListener {
                override fun onDeviceFound(bleDevice: BLEDevice?) {
                    if (bleDevice != null && bleDevice.bluetoothDevice != null) {
                        callback?.onDeviceFound(bleDevice)
                    }
                }

                override fun onDiscoveryOutTime() {}
            }, intervalTime)
        }

        /**
         * 发送消息
         *
         * @param command 字节数组
         */
        fun writeCommand(command: ByteArray, extra: Boolean = false) {
            // Exceptions from sendMessage are caught and not passed on, so the caller gets no sign
            // that the write failed.
            try {
                if (bleManager != null) {
                    bleManager?.sendMessage(command, extra)
                } else {
                    Log.d("BluetoothService", "bleManager is null")
                }
            } catch (e: Exception) {
            }
        }

        /**
         * 发送透传消息
         *
         * @param command 字节数组
         */
        fun writePassCommand(command: ByteArray) {
            try {
                if (bleManager != null) {
                    bleManager?.sendPassMessage(command)
                } else {
                    Log.d("BluetoothService", "bleManager is null")
                }
            } catch (e: Exception) {
            }
        }

        /**
         * 发送OTA消息
         *
         * @param command 字节数组
         */
        fun writeOtaCommand(
            command: ByteArray,
            isRead: Boolean? = false,
            noResponse: Boolean? = false
        ) {
            try {
                if (bleManager != null) {
                    // The nullable flags are converted with == true, so passing null behaves like
                    // false.
                    bleManager?.sendOtaMessage(command, isRead == true, noResponse == true)
                } else {
                    Log.d("BluetoothService", "bleManager is null")
                }
            } catch (e: Exception) {
            }
        }

        /**
         * 关闭搜索
         */
        fun stopDiscoveryDevice() {
            bleManager?.stopDiscoveryDevice()
        }
    }

    /**
     * 自定义的Service绑定器
     */
    inner class CustomBinder : Binder() {
        val service: BluetoothService
            get() = this@BluetoothService
    }

    /**
     * 绑定Service后返回一个自定义的Service绑定器
     */
    override fun onBind(intent: Intent?): IBinder? {
        // Each bind runs init, which replaces the shared manager and context with new ones.
        init()
        return CustomBinder()
    }

    /**
     * 绑定Service后，在Service中初始化数据
     */
    private fun init() {
        context = this
        bleManager = BLEManager()
        // A true result from initBle logs and ends init early, skipping the Bluetooth-enable step;
        // the new manager stays assigned.
        if (bleManager!!.initBle(this)) {
            Log.d("BluetoothService", "该设备不支持低功耗蓝牙")
            return
        }
        if (bleManager!!.isEnable) {
            bleManager?.openBluetooth(this, false)
        }
    }

    /**
     * 设置回调监听器
     *
     * @param listener BluetoothCallback
     */
    fun setBluetoothCallback(listener: BluetoothCallback?) {
        // Stored in the companion, so one callback serves every helper; a later call replaces it,
        // and passing null stops all forwarding.
        callback = listener
    }

    override fun onDestroy() {
        stopSelf()
        super.onDestroy()
    }


}
