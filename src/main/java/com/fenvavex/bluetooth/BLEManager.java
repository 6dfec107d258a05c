/*
 * Runs one Bluetooth LE link at a time on Android. It scans with a timeout, connects by device or
 * MAC address, discovers services, subscribes to notifying characteristics and sends and reads
 * bytes. Connect calls hand off to bluetoothGattCallback, which starts discovery on connection.
 * Whether serviceUUID contains "1000" or "2600" then decides between setting up the command
 * characteristics and requesting a 517-byte MTU before setting up the OTA characteristics. Results
 * reach callers through OnBleConnectListener and OnDeviceSearchListener, and two OTA operations
 * return futures completed from the callbacks. initBle must run first, because it sets the adapter
 * that scanning and connecting use.
 */
package com.fenvavex.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Public methods and GATT callbacks share all fields below. Starting a new connection closes any
 * previous BluetoothGatt first, so only one link is held.
 */
public class BLEManager {

    private static final String TAG = "BLEManager";

    /**
     * 10 * 1000 ms. It is posted once the link reports connected and is cancelled when discovery
     * succeeds.
     */
    private static final long SERVICE_DISCOVERY_TIMEOUT_MS = 1000 * 10;
    /**
     * Set only by initBle. connect passes it to connectGatt.
     */
    private Context mContext;

    // 设备管理器
    private BluetoothManager bluetoothManager;

    //4.0版本的蓝牙设备
    private BluetoothAdapter bluetooth4Adapter;

    // 当前连接的设备
    private BluetoothDevice curConnDevice;

    /**
     * Set true once connectGatt is issued, and back to false on any connection state change or
     * timeout.
     */
    private boolean isConnectIng = false;

    /**
     * The characteristic whose UUID contains writeUUID. sendMessage(..., false) writes it as a
     * no-response write.
     */
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Largest payload per write. It starts at 16, becomes mtu - 4 after a successful MTU change
     * and goes back to 16 on disconnect.
     */
    private int segDataLengthMax = 16;

    /**
     * The service whose UUID prefix (first 8 characters) contains serviceUUID, found by
     * setupService.
     */
    private BluetoothGattService bluetoothGattService;
    /**
     * Set by setupOtaService (prefix contains "2600") or setupService (prefix contains "2600" or
     * "2000"). readData looks its characteristic up here on each call.
     */
    public BluetoothGattService otaGattService;
    /**
     * Matched by readUUID. setupService subscribes it with notifications, and that CCCD write
     * starts the subscription chain in onDescriptorWrite.
     */
    private BluetoothGattCharacteristic readCharacteristic;
    /**
     * UUID contains "4002". It is subscribed 500 ms after the first CCCD write succeeds and read
     * by readPassData.
     */
    private BluetoothGattCharacteristic passReadCharacteristic;
    /**
     * UUID contains "4001". sendPassMessage writes it with the characteristic's current write
     * type.
     */
    public BluetoothGattCharacteristic passWriteCharacteristic;

    /**
     * UUID contains "3001". sendMessage(..., true) writes it.
     */
    public BluetoothGattCharacteristic extraWriteCharacteristic;
    /**
     * The fixed CHARACTERISTIC_WRITEABLE_OTA characteristic, written by sendOtaMessage when
     * secondWrite is false.
     */
    public BluetoothGattCharacteristic otaWriteCharacteristic;
    /**
     * The fixed CHARACTERISTIC_READ_OTA characteristic. It is subscribed with indications, and
     * control commands are written to it.
     */
    public BluetoothGattCharacteristic otaControlCharacteristic;
    /**
     * UUID contains "3002". It is subscribed as soon as the first CCCD write succeeds.
     */
    private BluetoothGattCharacteristic extraReadCharacteristic;
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that builds the
     * manager. Scan, connect and discovery timeouts and the pre-Android-12 future timeouts run on
     * it.
     */
    private Handler mHandler = new Handler();

    private OnDeviceSearchListener onDeviceSearchListener;
    /**
     * These are substrings, not whole UUIDs. Service and characteristic lookups match them with
     * contains.
     */
    private String serviceUUID;
    private String readUUID;
    private String writeUUID;

    private OnBleConnectListener onBleConnectListener;

    /**
     * Assigned only inside connect's delayed runnable, 200 ms after the call. close and the
     * disconnect path set it to null.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * True means the next characteristic read (or the OTA discovery path) still has to request a
     * 517-byte MTU. Each flag-checking path clears it before issuing the request, so the request
     * goes out only once per link.
     */
    private boolean mtuRequestPending = true;

    /**
     * Holds at most two entries, under the keys "readOtaData" and "writeOtaWithRequest". A new
     * request with the same key replaces the old future, which can then end only by its own
     * timeout.
     */
    private final ConcurrentHashMap<String, CompletableFuture<byte[]>> pendingFutures = new ConcurrentHashMap<>();

    // FOTA控制命令类型
    enum FotaControlType {
        /**
         * Each constant carries a one-byte code that getValue returns.
         */
        SIGNATURE((byte) 0x00),
        DIGEST((byte) 0x01),
        START_REQ((byte) 0x02),
        START_RSP((byte) 0x03),
        NEW_SECTOR((byte) 0x04),
        INTEGRITY_CHECK_REQ((byte) 0x05),
        INTEGRITY_CHECK_RSP((byte) 0x06),
        FINISH((byte) 0x07);

        private final byte value;
        FotaControlType(byte value) { this.value = value; }
        public byte getValue() { return value; }
    }

    /*
    * 初始化
    * @param mContext 上下文
    * @return true:蓝牙可用 false:蓝牙不可用
    * */
    public boolean initBle(Context mContext){
        // The context is kept even when checkBle then fails.
        this.mContext = mContext;
        // checkBle fills bluetoothManager and bluetooth4Adapter. Scanning and both connect methods
        // depend on the adapter.
        if (!checkBle(mContext)) {
            return false;
        }
        return true;
    }

    /**
     * Every advertisement is reported as it arrives, with no de-duplication, so one device can
     * reach onDeviceFound many times.
     */
    private ScanCallback callback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (result == null) {
                return;
            }
            // getName can be null for devices that advertise no name, so the log shows "null" in
            // that case.
            if (result.getDevice().getName() != null) {
                Log.d(TAG, result.getDevice().getName() + "-->" + result.getDevice().getAddress());
            } else {
                Log.d(TAG, "null-->" + result.getDevice().getAddress());
            }
            // Wraps the device, its RSSI and its scan record, plus a fixed -1 for the last
            // argument.
            BLEDevice bleDevice = new BLEDevice(result.getDevice(), result.getRssi(), result.getScanRecord(),-1);
            if (null != onDeviceSearchListener) {
                onDeviceSearchListener.onDeviceFound(bleDevice);
            }

        }
    };

    /**
     * Posted by startDiscoveryDevice with the caller's timeout. It reports the timeout before
     * stopping, so the listener hears of it even if stopping fails.
     */
    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != onDeviceSearchListener) {
                onDeviceSearchListener.onDiscoveryOutTime();
            }
            stopDiscoveryDevice();
        }
    };


    /**
     * Receives every GATT event for the current link and turns it into listener calls,
     * shared-state updates and the next step of setup.
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
        }

        /**
         * 连接状态发生变化回调
         *
         * @param gatt
         * @param status
         * @param newState
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.d(TAG,"status:" +status);
            Log.d(TAG,"newState:" +newState);
            // Apart from status 133, this switch only logs.
            switch(status) {
                case BluetoothGatt.GATT_SUCCESS:
                    Log.w(TAG, "BluetoothGatt.GATT_SUCCESS");
                    break;
                case BluetoothGatt.GATT_FAILURE:
                    Log.w(TAG, "BluetoothGatt.GATT_FAILURE");
                    break;
                case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                    Log.w(TAG, "BluetoothGatt.GATT_CONNECTION_CONGESTED");
                    break;
                case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                    Log.w(TAG, "BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION");
                    break;
                case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                    Log.w(TAG, "BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION");
                    break;
                case BluetoothGatt.GATT_INVALID_OFFSET:
                    Log.w(TAG, "BluetoothGatt.GATT_INVALID_OFFSET");
                    break;
                case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                    Log.w(TAG, "BluetoothGatt.GATT_READ_NOT_PERMITTED");
                    break;
                case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                    Log.w(TAG, "BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED");
                    break;
                // Status 133 clears the GATT cache through reflection and then closes
                // mBluetoothGatt, setting it to null before the newState handling below. That
                // handling uses the gatt parameter, so it still runs.
                case 133:
                    refreshDeviceCache();
                    close();
                    break;
            }

            // Taken from the callback's gatt, not curConnDevice, so the report names the device
            // that actually changed.
            BluetoothDevice device = gatt.getDevice();
            Log.d(TAG,"连接的设备："+device.getAddress()+" state :"+status+" newState="+newState);
            isConnectIng = false;
            // Any state change cancels the connect and discovery timeouts, including a change to
            // disconnected.
            mHandler.removeCallbacks(connectOutTimeRunnable);
            mHandler.removeCallbacks(serviceDiscoverOutTimeRunnable);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.w(TAG, "连接成功");
                // The boolean result is not checked. If discovery never answers, the timeout
                // posted next disconnects the link.
                gatt.discoverServices();
                // Discovery gets its own timeout of SERVICE_DISCOVERY_TIMEOUT_MS (10,000 ms). A
                // successful onServicesDiscovered, the next state change or a new connect cancels it.
                mHandler.postDelayed(serviceDiscoverOutTimeRunnable, SERVICE_DISCOVERY_TIMEOUT_MS);

                //连接成功
                if (null != onBleConnectListener) {
                    // Success is reported before services are known. Writes only work after
                    // onServiceDiscoverySucceed and the later onDescriptorWrite.
                    onBleConnectListener.onConnectSuccess(gatt, device, status);
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Statuses 62 and 133 are reported as connect failures. Every other status,
                // including 0, 8 and 34, is reported as a normal disconnect.
                switch (status) {
                    case 62:
                        if (null != onBleConnectListener) {
                            onBleConnectListener.onConnectFailure(gatt, device, "连接成功服务未发现断开！", status);
                            Log.e(TAG, "连接成功服务未发现断开status:" + status);
                        }
                        break;
                    case 133:
                        if (null != onBleConnectListener) {
                            onBleConnectListener.onConnectFailure(gatt, device, "连接异常！", status);
                            Log.e(TAG, "连接失败status：" + status + "  " + device.getAddress());
                        }
                        break;
                    case 0:
                        if (null != onBleConnectListener) {
                            onBleConnectListener.onDisConnectSuccess(gatt, device, status);
                        }
                        break;
                    case 8:
                        if (null != onBleConnectListener) {
                            onBleConnectListener.onDisConnectSuccess(gatt, device, status);
                        }
                        break;
                    case 34:
                        if (null != onBleConnectListener) {
                            onBleConnectListener.onDisConnectSuccess(gatt, device, status);
                        }
                        break;
                    default:
                        if (null != onBleConnectListener) {
                            onBleConnectListener.onDisConnectSuccess(gatt, device, status);
                        }
                }
                Log.e(TAG, "STATE_DISCONNECTED:" + status);
                // Reset so that the next link requests its MTU again and writes fall back to
                // 16-byte segments.
                mtuRequestPending = true;
                segDataLengthMax = 16;
                // 回收gatt资源
                close();
                if (gatt == mBluetoothGatt) {
                    mBluetoothGatt = null;
                }
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                Log.d(TAG, "正在连接...");
                if (null != onBleConnectListener) {
                    onBleConnectListener.onConnecting(gatt, device);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                Log.d(TAG,"正在断开...");
                if (null != onBleConnectListener) {
                    onBleConnectListener.onDisConnecting(gatt, device);
                }
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Only a successful discovery cancels the discovery timeout here.
            if (status== BluetoothGatt.GATT_SUCCESS) {
                mHandler.removeCallbacks(serviceDiscoverOutTimeRunnable);
                Log.d(TAG, "发现服务");

                // The service UUID string chooses the path. A "1000" service is set up at once. A
                // "2600" service first requests an MTU of 517, and its setup runs later in
                // onMtuChanged; the first read then needs no second request, which would set the
                // OTA service up (and report it ready) again.
                if(serviceUUID.contains("1000")) {
                    // setupService finds the command service and its characteristics and starts
                    // the subscription chain. It returns false when the service or the read or
                    // write characteristic is missing.
                    if (setupService(gatt, serviceUUID, readUUID, writeUUID)) {
                        if (null != onBleConnectListener) {
                            onBleConnectListener.onServiceDiscoverySucceed(gatt, gatt.getDevice(), status);
                        }
                    } else {
                        if (null != onBleConnectListener) {
                            onBleConnectListener.onServiceDiscoveryFailed(gatt, gatt.getDevice(), "获取服务特征异常");
                        }
                    }
                } else if (serviceUUID.contains("2600")) {
                    // The flag is cleared before the request so that a later read on this link
                    // does not ask again.
                    mtuRequestPending = false;
                    gatt.requestMtu(517);
                }
            } else {

                // A failed discovery is reported as a connect failure with a null device. This
                // branch does not close the link.
                onBleConnectListener.onConnectFailure(gatt, null, "未发现服务,断开！", status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Every read result lands here, whether it came from readPassData, readData or another
            // read.
            Log.d(TAG, "读status: " +status);
            // Only a read of the OTA writeable characteristic completes the pending "readOtaData"
            // future.
            CompletableFuture<byte[]> future = characteristic.getUuid().equals(UUID.fromString(CHARACTERISTIC_WRITEABLE_OTA)) ? pendingFutures.remove("readOtaData") : null;
            // The first read after connecting also requests an MTU of 517, once only (not on the
            // OTA link, whose discovery requested it).
            // A disconnect, disConnectDevice and release reset the flag so the next connection
            // requests it again.
            if (mtuRequestPending) {
                mtuRequestPending = false;
                gatt.requestMtu(517);
            }
            // The future exists only when the read was on the OTA writeable characteristic and
            // readData had left a pending entry.
            if (future != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d(TAG, "ota通道读取数据: " + toHexString(characteristic.getValue()));
                    // Completes with the characteristic's value as it stands when the callback
                    // runs.
                    future.complete(characteristic.getValue());
                } else {
                    Log.e(TAG, "Failed to read characteristic: " + status);
                    future.completeExceptionally(new Exception("Read failed with status: " + status));
                }
            }
            // The listener receives every read, OTA reads included, after the future is handled.
            if (null != onBleConnectListener) {
                onBleConnectListener.onReadMessage(gatt, characteristic, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.e(TAG, "onCharacteristicWrite" + status);
            // With a null value, neither success nor failure reaches the listener.
            if (characteristic.getValue() == null) {
                Log.e(TAG, "characteristic.getValue() == null");
                return;
            }
            // Only three statuses are handled. Any other status is just logged at the top of the
            // method.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (null != onBleConnectListener) {
                    onBleConnectListener.onWriteSuccess(gatt, gatt.getDevice(), characteristic.getValue());
                }
            } else if (status == BluetoothGatt.GATT_FAILURE) {
                if (null != onBleConnectListener) {
                    onBleConnectListener.onWriteFailure(gatt, gatt.getDevice(), characteristic.getValue(), "写入失败");
                }
            } else if (status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
                Log.e(TAG, "没有权限！");
            }
        }

        /**
         * 设备返回的消息，只有开启通知/订阅功能才会生效
         * @param gatt
         * @param characteristic
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // The value is fetched once, so the listener and the OTA future both get the same
            // array.
            byte[] data = characteristic.getValue();
            // Only the first 8 characters of the UUID string are checked. Traffic on a
            // characteristic whose prefix contains "1002" is not logged, and all other traffic is
            // logged under "FotaUpload".
            if(!characteristic.getUuid().toString().substring(0,8).contains("1002")) {
                Log.d("FotaUpload", "收到消息: " + toHexString(data) + "通道为" + characteristic.getUuid().toString());
            }
            // The listener sees every notification or indication, including OTA replies, before
            // the OTA future is completed.
            if (null != onBleConnectListener) {
                onBleConnectListener.onReceiveMessage(gatt, gatt.getDevice(), characteristic, data);
            }

            // 检查是否是OTA通道的回调
            if (characteristic.getUuid().equals(UUID.fromString(CHARACTERISTIC_READ_OTA))) {
                Log.d("FotaUpload", "OTA通道收到消息: " + toHexString(data));
                // 从Map中取出对应的Future并移除，这是一次性的响应
                CompletableFuture<byte[]> future = pendingFutures.remove("writeOtaWithRequest");
                // The isDone check skips a future that has already failed by timeout, so a late
                // reply does not try to complete it again.
                if (future != null && !future.isDone()) {
                    future.complete(data); // 把收到的数据完成给Future
                }
            }
        }
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

            // Android allows one outstanding GATT operation at a time, so the other subscriptions
            // wait for this callback. A successful CCCD write on a characteristic whose UUID
            // contains "1002" starts the chain. "3002" is subscribed at once, "4002" 500 ms later,
            // and listeners are told 1000 ms later that commands may be written. On the OTA link the
            // indication on 7000 is the last step, so listeners are told at once.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Unlike onCharacteristicChanged, this checks the whole UUID string for "1002",
                // not only its first 8 characters.
                if(descriptor.getCharacteristic().getUuid().toString().contains("1002")) {
                    if (null != extraReadCharacteristic) {
                        subscribeToCharacteristic(gatt, extraReadCharacteristic, "3002");
                    }
                    if (null != passReadCharacteristic) {
                        // Posted on a new main-looper Handler rather than mHandler, so
                        // removeCallbacks on mHandler cannot cancel it.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The gatt tested here is the callback parameter captured by the
                                // runnable, not mBluetoothGatt.
                                if (null != gatt) {
                                    subscribeToCharacteristic(gatt, passReadCharacteristic, "4002");
                                    Log.w("TAG", "延迟一秒后订阅 4002 特征完成");
                                }
                            }
                        }, 500);
                    }
                    // 1000 ms after the first subscription, which leaves room for the 3002 write
                    // and the 4002 write queued at 500 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.w("TAG", "开启监听成功，可以向设备写入命令了");
                            if (null != onBleConnectListener) {
                                onBleConnectListener.onDescriptorWrite();
                            }
                        }
                    }, 1000);
                } else if (descriptor.getCharacteristic() == otaControlCharacteristic && null != onBleConnectListener) {
                    onBleConnectListener.onDescriptorWrite();
                }
            }
            // The base call comes after the handling above. Its position does not change anything
            // this class does.
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            Log.d(TAG, "onReliableWriteCompleted");
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);

            // Only GATT_SUCCESS is passed to the listener. Other statuses are just logged, or
            // dropped without a log.
            if (BluetoothGatt.GATT_SUCCESS == status) {
                Log.w(TAG, "读取RSSI值成功，RSSI值：" + rssi + ",status" + status);
                if (null != onBleConnectListener) {
                    onBleConnectListener.onReadRssi(gatt, rssi, status);
                }
            } else if (BluetoothGatt.GATT_FAILURE == status) {
                Log.w(TAG, "读取RSSI值失败，status：" + status);
            }

        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // On the "1000" path this callback also fires, after the MTU request made by the first
            // read.
            if (BluetoothGatt.GATT_SUCCESS == status) {
                // The usable payload per write is the negotiated MTU minus 4, and listeners are
                // told that value plus 3. For example, an MTU of 517 gives segDataLengthMax 513,
                // and 516 is reported. Until an MTU change succeeds on a link, segDataLengthMax is
                // 16; a disconnect sets it back.
                segDataLengthMax = mtu - 4;
                Log.w(TAG, "设置MTU成功，新的MTU值：" + segDataLengthMax + ",status" + status);
                if (null != onBleConnectListener) {
                    onBleConnectListener.onMTUSetSuccess("设置后新的MTU值 = " + (segDataLengthMax + 3) + "   status = " + status, segDataLengthMax + 3);
                }
                // Only the OTA path continues setup here. On the "1000" path setup was already
                // done in onServicesDiscovered, so nothing runs twice.
                if(serviceUUID.contains("2600")) {
                    if (setupOtaService(gatt, serviceUUID, readUUID, writeUUID)) {
                        if (null != onBleConnectListener) {
                            onBleConnectListener.onServiceDiscoverySucceed(gatt, gatt.getDevice(), status);
                        }
                    } else {
                        if (null != onBleConnectListener) {
                            onBleConnectListener.onServiceDiscoveryFailed(gatt, gatt.getDevice(), "获取服务特征异常");
                        }
                    }
                }
            } else if (BluetoothGatt.GATT_FAILURE == status) {
                Log.e(TAG, "设置MTU值失败：" + (mtu - 4) + ",status" + status);
                if (null != onBleConnectListener) {
                    onBleConnectListener.onMTUSetFailure("设置MTU值失败：" + (mtu - 3) + "   status：" + status);
                }
            }
        }
    };

    /**
     * 连接超时
     */
    private Runnable connectOutTimeRunnable = new Runnable() {
        // Posted by both connect methods with the caller's timeout. Any connection state change
        // removes it first.
        @Override
        public void run() {
            // mBluetoothGatt is still null for the first 200 ms of a connect attempt, or after
            // close. The timeout then only logs.
            if (mBluetoothGatt == null) {
                Log.e(TAG, "connectOuttimeRunnable-->mBluetoothGatt == null");
                return;
            }
            isConnectIng = false;
            // This only disconnects. The resulting STATE_DISCONNECTED callback then closes the
            // gatt.
            mBluetoothGatt.disconnect();
            if (null != onBleConnectListener) {
                onBleConnectListener.onConnectFailure(mBluetoothGatt, curConnDevice, "连接超时！",-1);
            }
        }
    };

    /**
     * Posted when the link connects. onServicesDiscovered with success, any state change or a new
     * connect removes it.
     */
    private Runnable serviceDiscoverOutTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBluetoothGatt == null) {
                Log.e(TAG, "connectOuttimeRunnable-->mBluetoothGatt == null");
                return;
            }
            isConnectIng = false;
            mBluetoothGatt.disconnect();
            if (null != onBleConnectListener) {
                onBleConnectListener.onConnectFailure(mBluetoothGatt, curConnDevice, "发现服务超时！",-1);
            }
        }
    };

    /**
     * 开始扫描设备
     * @param onDeviceSearchListener 扫描回调
     * @param timeOut 超时时间
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("MissingPermission")
    public void startDiscoveryDevice(OnDeviceSearchListener onDeviceSearchListener, long timeOut) {
        // Without initBle, or after release, the adapter is null and no scan starts.
        if(bluetooth4Adapter==null) {
            Log.e(TAG, "startDiscoveryDevice-->bluetooth4Adapter == null");
            return;
        }
        try {
            // The listener is stored first, so the callback and timeout of the new scan report to
            // it.
            this.onDeviceSearchListener = onDeviceSearchListener;
            Log.d(TAG, "开始扫描设备");
            // Stops any earlier scan and removes its pending timeout, so two scans never overlap
            // on this callback.
            stopDiscoveryDevice();

            BluetoothLeScanner bluetoothLeScanner = bluetooth4Adapter.getBluetoothLeScanner();
            // getBluetoothLeScanner returns null when Bluetooth is off. That case is reported as a
            // scan timeout.
            if (bluetoothLeScanner == null) {
                Log.e(TAG, "BluetoothLeScanner is null, cannot start scan.");
                if (null != onDeviceSearchListener) {
                    onDeviceSearchListener.onDiscoveryOutTime();
                }
                return;
            }
            // Starts with no filters or settings, so every advertiser in range is reported.
            bluetoothLeScanner.startScan(callback);
            // timeOut is in milliseconds. When it runs out, stopScanRunnable reports the timeout
            // and stops the scan.
            mHandler.postDelayed(stopScanRunnable, timeOut);
        } catch (Exception e) {
            if (null != onDeviceSearchListener) {
                onDeviceSearchListener.onDiscoveryOutTime();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("MissingPermission")
    public void stopDiscoveryDevice() {
        // Removed before the adapter check, so a pending timeout is cancelled even when the
        // adapter is gone.
        mHandler.removeCallbacks(stopScanRunnable);
        if(bluetooth4Adapter==null) {
            Log.e(TAG, "stopDiscoveryDevice-->bluetooth4Adapter == null");
            return;
        }
        if(callback==null) {
            Log.e(TAG, "stopDiscoveryDevice-->leScanCallback == null");
            return;
        }
        Log.d(TAG, "停止扫描设备");
        try {
            // Exceptions are swallowed. For example, a scanner that is null because Bluetooth is
            // off ends here quietly.
            BluetoothLeScanner bluetoothLeScanner = bluetooth4Adapter.getBluetoothLeScanner();
            bluetoothLeScanner.stopScan(callback);
        } catch (Exception e) {
        }
    }

    @SuppressLint("MissingPermission")
    public boolean refreshDeviceCache() {
        try {
            // 反射方法: boolean refresh()
            Log.d(TAG, "clear gatt cache");
            BluetoothGatt gatt = mBluetoothGatt;
            Method localMethod = gatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                // Made accessible only for the duration of the call, then set back.
                localMethod.setAccessible(true);
                boolean bool = ((Boolean) localMethod.invoke(gatt)).booleanValue();
                localMethod.setAccessible(false);
                return bool;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return false;
    }

    /**
     * Tears the previous link down at once, then opens the new one 200 ms later on the main
     * looper. Callers return before mBluetoothGatt points at the new gatt.
     */
    private void connect(BluetoothDevice device, BluetoothGattCallback callback) {
        Log.d(TAG, "connectDevice " + device.getAddress());
        // Cancels a discovery timeout left over from the previous link, so it cannot disconnect
        // the new one.
        mHandler.removeCallbacks(serviceDiscoverOutTimeRunnable);
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                //去连接
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                }
                // autoConnect false makes one direct attempt instead of waiting in the background.
                // TRANSPORT_LE forces LE for dual-mode devices.
                mBluetoothGatt = device.connectGatt(mContext, false, callback, BluetoothDevice.TRANSPORT_LE);
                // 连接状态变为连接中
                isConnectIng = true;
            }
        }, 200);
    }

    /**
     * The cache is cleared before closing, so the next connection to the device discovers its
     * services afresh.
     */
    public void close() {
        if (mBluetoothGatt != null) {
            refreshDeviceCache();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Like connectBleDevice, but it resolves the device from a MAC string through the adapter, so
     * initBle must have succeeded.
     */
    public BluetoothGatt connectBleDeviceByMac(Context mContext,String mac, long timeout, String serviceUUID, String readUUID, String writeUUID, OnBleConnectListener onBleConnectListener) {
        BluetoothDevice bluetoothDevice  = bluetooth4Adapter.getRemoteDevice(mac);
        if (bluetoothDevice == null) {
            Log.e(TAG, "connectBleDevice()-->bluetoothDevice == null");
            return null;
        }
        // Stored for the GATT callbacks. Each connect overwrites the previous values and listener.
        this.serviceUUID = serviceUUID;
        this.readUUID = readUUID;
        this.writeUUID = writeUUID;
        this.onBleConnectListener = onBleConnectListener;
        curConnDevice = bluetoothDevice;
        Log.d(TAG, "开始准备连接：" + bluetoothDevice.getName() + "-->" + bluetoothDevice.getAddress());
        // Exceptions from connect are only logged. The connect timeout below is still posted.
        try{
            //去连接
            connect(bluetoothDevice, bluetoothGattCallback);
        }catch (Exception e){
            Log.e(TAG, "e:"+e.getMessage());
        }
        // The timeout counts from here, so it includes connect's 200 ms delay.
        mHandler.postDelayed(connectOutTimeRunnable, timeout);
        return mBluetoothGatt;
    }

    /**
     * If the current link belongs to this MAC (compared case-insensitively), it is disconnected
     * and the callback then closes it. Otherwise a short-lived gatt is opened with connectGatt and
     * immediately disconnected and closed. Any exception returns false.
     */
    public boolean disconnectByMac(Context mContext, String mac ) {
        BluetoothDevice bluetoothDevice  = bluetooth4Adapter.getRemoteDevice(mac);
        try{
            //去连接
            BluetoothGatt gatt = mBluetoothGatt;
            if (gatt != null && mac.equalsIgnoreCase(gatt.getDevice().getAddress())) {
                gatt.disconnect();
                return true;
            }
            gatt = bluetoothDevice.connectGatt(mContext, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
            gatt.disconnect();
            gatt.close();
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Shares its steps with connectBleDeviceByMac, except that the device is given directly and a
     * null device returns null.
     */
    public BluetoothGatt connectBleDevice(Context mContext,BluetoothDevice bluetoothDevice, long timeout, String serviceUUID, String readUUID, String writeUUID, OnBleConnectListener onBleConnectListener) {
        if (bluetoothDevice == null) {
            Log.e(TAG, "connectBleDevice()-->bluetoothDevice == null");
            return null;
        }
        this.serviceUUID = serviceUUID;
        this.readUUID = readUUID;
        this.writeUUID = writeUUID;
        this.onBleConnectListener = onBleConnectListener;
        curConnDevice = bluetoothDevice;
        Log.d(TAG, "开始准备连接：" + bluetoothDevice.getName() + "-->" + bluetoothDevice.getAddress());
        try{
            //去连接
            connect(bluetoothDevice, bluetoothGattCallback);
        }catch (Exception e){
            Log.e(TAG, "e:"+e.getMessage());
        }
        mHandler.postDelayed(connectOutTimeRunnable, timeout);
        return mBluetoothGatt;
    }

    @SuppressLint("MissingPermission")
    private boolean setupOtaService(BluetoothGatt bluetoothGatt, String serviceUUID, String readUUID, String writeUUID) {
        if (bluetoothGatt == null) {
            Log.e(TAG, "setupService()-->bluetoothGatt == null");
            return false;
        }

        if (serviceUUID == null) {
            Log.e(TAG, "setupService()-->serviceUUID == null");
            return false;
        }

        List<BluetoothGattService> gattServiceList = bluetoothGatt.getServices();
        for (BluetoothGattService gattService : gattServiceList) {
            // The check is substring(0, 8) of the lowercase UUID string. For example,
            // "00002600-..." gives "00002600", which contains "2600".
            if (gattService.getUuid().toString().substring(0, 8).contains("2600")) {
                otaGattService = gattService;
            }
        }

        if (otaGattService == null) {
            Log.e(TAG, "setupService()-->bluetoothGattService == null");
            return false;
        }
        // getCharacteristic returns null if the service lacks this UUID.
        otaWriteCharacteristic = otaGattService.getCharacteristic(UUID.fromString(CHARACTERISTIC_WRITEABLE_OTA));
        otaControlCharacteristic = otaGattService.getCharacteristic(UUID.fromString(CHARACTERISTIC_READ_OTA));
        // The OTA read characteristic is subscribed with indications. Its CCCD write tells the
        // listener through onDescriptorWrite that the OTA link is ready.
        subscribeToCharacteristic(bluetoothGatt, otaControlCharacteristic, "ota");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);
        return true;
    }

    @SuppressLint("MissingPermission")
    private boolean setupService(BluetoothGatt bluetoothGatt, String serviceUUID, String readUUID, String writeUUID) {
        if (bluetoothGatt == null) {
            Log.e(TAG, "setupService()-->bluetoothGatt == null");
            return false;
        }

        if (serviceUUID == null) {
            Log.e(TAG, "setupService()-->serviceUUID == null");
            return false;
        }

        List<BluetoothGattService> gattServiceList = bluetoothGatt.getServices();
        for (BluetoothGattService gattService : gattServiceList) {
            // With serviceUUID "1000", a service "00001000-..." matches through its prefix
            // "00001000". The last match in the list wins.
            if (gattService.getUuid().toString().substring(0, 8).contains(serviceUUID)) {
                bluetoothGattService = gattService;
            }
            // The OTA service is noted here as well, so readData works on the "1000" path too.
            if (gattService.getUuid().toString().substring(0, 8).contains("2600") || gattService.getUuid().toString().substring(0, 8).contains("2000")) {
                otaGattService = gattService;
            }
        }

        if (bluetoothGattService == null) {
            Log.e(TAG, "setupService()-->bluetoothGattService == null");
            return false;
        }
        Log.d(TAG, "setupService()-->bluetoothGattService = " + bluetoothGattService.toString());

        // 获取读写通道
        if (readUUID != null && writeUUID != null) {
            List<BluetoothGattCharacteristic> gattCharacteristicList = bluetoothGattService.getCharacteristics();
            // Matching tests readUUID first, so a UUID that contains both readUUID and writeUUID
            // is treated as the read characteristic.
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristicList) {
                if (gattCharacteristic.getUuid().toString().contains(readUUID)) {
                    readCharacteristic = gattCharacteristic;
                    // Subscribing here starts the chain in onDescriptorWrite. The extra and
                    // pass-through characteristics found later in this loop are subscribed from
                    // there once this CCCD write completes.
                    subscribeToCharacteristic(bluetoothGatt, gattCharacteristic, "1002");
                } else if (gattCharacteristic.getUuid().toString().contains(writeUUID)) {
                    writeCharacteristic = gattCharacteristic;
                } else if (gattCharacteristic.getUuid().toString().contains("3001")) {
                    extraWriteCharacteristic = gattCharacteristic;
                } else if (gattCharacteristic.getUuid().toString().contains("4001")) {
                    passWriteCharacteristic = gattCharacteristic;
                } else if (gattCharacteristic.getUuid().toString().contains("3002")) {
                    extraReadCharacteristic = gattCharacteristic;
                } else if (gattCharacteristic.getUuid().toString().contains("4002")) {
                    passReadCharacteristic = gattCharacteristic;
                }
            }

            // The read characteristic is checked first, so when both are missing only it is
            // logged.
            if (readCharacteristic == null) {
                Log.e(TAG, "setupService()-->readCharacteristic == null");
                return false;
            } else if (writeCharacteristic == null) {
                Log.e(TAG, "setupService()-->writeCharacteristic == null");
                return false;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);


        } else {
            Log.e(TAG, "setupService()-->readUUID == null || writeUUID == null");
            return false;
        }
        return true;
    }

    /**
     * The payload size for one write. Callers use it to split data into segments.
     */
    public int getSegDataLengthMax() {
        return segDataLengthMax;
    }

    /**
     * The descriptor written to turn notifications or indications on at the remote side.
     */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // OTA特征的UUID
    public static String CHARACTERISTIC_WRITEABLE_OTA = "00007001-0000-1000-8000-00805f9b34fb";
    /**
     * Despite its name, this characteristic gets both writes and indications: writeControlCommand
     * writes to it and its replies come back as indications.
     */
    public static String CHARACTERISTIC_READ_OTA = "00007000-0000-1000-8000-00805f9b34fb";
    @SuppressLint("MissingPermission")
    private void subscribeToCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, String loggingTag) {

        // 1. 首先，在本地启用对该特征值的通知
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            Log.e(TAG, "Failed to set local notification for " + loggingTag);
            return;
        }

        // 2. 然后，向远程设备的CCCD写入值以启用通知
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD_UUID);
        // A characteristic without a CCCD cannot be subscribed remotely, so only the local flag
        // stays set.
        if (descriptor != null) {
            // 3. 根据特征的UUID，选择是用“通知”还是“指示”
            if (characteristic.getUuid().equals(UUID.fromString(CHARACTERISTIC_READ_OTA))) {
                // 对于OTA读特征，使用 "指示"
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                // false means the write could not be queued, for example while another GATT
                // operation is still running.
                boolean writeSuccess = gatt.writeDescriptor(descriptor);
                if(writeSuccess) {
                    Log.i(TAG, "Successfully requested indication for " + loggingTag);
                } else {
                    Log.e(TAG, "Failed to write descriptor for " + loggingTag);
                }
            } else {
                // 对于其他所有特征，使用 "通知"
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                boolean writeSuccess = gatt.writeDescriptor(descriptor);
                if(writeSuccess) {
                    Log.i(TAG, "Successfully requested notifications for " + loggingTag);
                } else {
                    Log.e(TAG, "Failed to write descriptor for " + loggingTag);
                }
            }
        } else {
            Log.e(TAG, "CCCD descriptor not found for " + loggingTag);
        }
    }

    /**
     * 允许通知
     * @param enable
     * @param bluetoothGatt
     */
    public void enableNotification(boolean enable, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null) {
            Log.e(TAG, "enableNotification-->gatt == null");
            return;
        }
        if (characteristic == null) {
            Log.e(TAG, "enableNotification-->characteristic == null");
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enable);
    }



    /**
     * 发送消息给指定设备
     * @param message 需要发送的数据
     */
    public boolean sendPassMessage(byte[] message) {
        if (null == passWriteCharacteristic) {
            Log.e(TAG, "sendMessage(byte[])-->writeGattCharacteristic == null");
            return false;
        }
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) {
            Log.e(TAG, "sendMessage(byte[])-->mBluetoothGatt == null");
            return false;
        }
        passWriteCharacteristic.setValue(message);
        // true means the write was queued, not delivered. The outcome arrives later in
        // onCharacteristicWrite.
        return gatt.writeCharacteristic(passWriteCharacteristic);
    }

    /**
     * 发送消息给指定设备
     * @param message 需要发送的数据
     */
    public boolean sendMessage(byte[] message, boolean extra) {
        BluetoothGatt gatt = mBluetoothGatt;
        if(extra) {
            if (null == extraWriteCharacteristic) {
                Log.e(TAG, "sendMessage(byte[])-->writeGattCharacteristic == null");
                return false;
            }
            if (gatt == null) {
                Log.e(TAG, "sendMessage(byte[])-->mBluetoothGatt == null");
                return false;
            }
            extraWriteCharacteristic.setValue(message);
            return gatt.writeCharacteristic(extraWriteCharacteristic);
        } else {
            if (null == writeCharacteristic) {
                Log.e(TAG, "sendMessage(byte[])-->writeGattCharacteristic == null");
                return false;
            }
            if (gatt == null) {
                Log.e(TAG, "sendMessage(byte[])-->mBluetoothGatt == null");
                return false;
            }
            // The write type is stored on the characteristic object, so it stays no-response for
            // every later write to it.
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            writeCharacteristic.setValue(message);
            return gatt.writeCharacteristic(writeCharacteristic);
        }
    }


    /**
     * secondWrite sends to the OTA control characteristic. Otherwise the data goes to the OTA
     * writeable characteristic. No future is made either way, so a reply is seen only by the
     * listener.
     */
    public boolean sendOtaMessage(byte[] message, boolean secondWrite, boolean noResponse) {
        BluetoothGatt gatt = mBluetoothGatt;
        if(secondWrite) {
            if (null == otaControlCharacteristic) {
                Log.e(TAG, "sendMessage(byte[])-->writeGattCharacteristic == null");
                return false;
            }
            if (gatt == null) {
                Log.e(TAG, "sendMessage(byte[])-->mBluetoothGatt == null");
                return false;
            }
            otaControlCharacteristic.setValue(message);
            return gatt.writeCharacteristic(otaControlCharacteristic);
        } else {
            if (null == otaWriteCharacteristic) {
                Log.e(TAG, "sendMessage(byte[])-->writeGattCharacteristic == null");
                return false;
            }
            if (gatt == null) {
                Log.e(TAG, "sendMessage(byte[])-->mBluetoothGatt == null");
                return false;
            }

            // The write type is changed only when noResponse is true and is never set back here.
            // Once set, it stays for later writes on this characteristic.
            if(noResponse) {
                otaWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }
            boolean valueSet = otaWriteCharacteristic.setValue(message);
            Log.d("FotaUpload", "WRITE_TYPE_NO_RESPONSE " + valueSet);
            return gatt.writeCharacteristic(otaWriteCharacteristic);
        }
    }

    /**
     * Formats each byte as two uppercase hex digits followed by a space, and trims the trailing
     * space. For example, {0x01, (byte) 0xAB} gives "01 AB", and an empty array gives "".
     */
    private String toHexString(byte[] bytes) {
        if (bytes == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }

    /**
     * Writes a command to the OTA control characteristic and returns a future that
     * onCharacteristicChanged completes with the next indication from that characteristic. It
     * fails with a TimeoutException after 5000 ms. Only one command can be in flight, because a
     * new call replaces the stored future.
     */
    public CompletableFuture<byte[]> writeControlCommand(byte[] controlCommand) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || otaControlCharacteristic == null) {
            Log.e(TAG, "GATT或Characteristic未准备好");
            // CompletableFuture.failedFuture is only used from Android 12 (API 31) on. Older
            // releases build the failed future by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return CompletableFuture.failedFuture(new IllegalStateException("GATT or characteristic is not ready"));
            }
            CompletableFuture<byte[]> failed = new CompletableFuture<>();
            failed.completeExceptionally(new IllegalStateException("GATT or characteristic is not ready"));
            return failed;
        }

        CompletableFuture<byte[]> future = new CompletableFuture<>();

        // 将这个Future存入Map，使用一个特殊的key "writeOtaWithRequest"
        pendingFutures.put("writeOtaWithRequest", future);

        // 超时逻辑，5秒超时
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // orTimeout fails the future with a TimeoutException after 5000 ms. A timed-out future
            // stays in pendingFutures until the next indication removes it or a new command
            // replaces it.
            future.orTimeout(5000, TimeUnit.MILLISECONDS);
        } else {
            // On older releases mHandler gives the same 5000 ms timeout, and the isDone check
            // leaves an answered future untouched.
            mHandler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.completeExceptionally(new TimeoutException("GATT operation timed out"));
                }
            }, 5000);
        }

        // The command goes to the OTA read characteristic (otaControlCharacteristic), which is also
        // the one subscribed with indications. Its reply therefore arrives through
        // onCharacteristicChanged, not onCharacteristicWrite.
        otaControlCharacteristic.setValue(controlCommand);
        // The write's return value is not checked. If the write is not queued, the future ends
        // only through the timeout.
        gatt.writeCharacteristic(otaControlCharacteristic);

        // 返回Future，但不remove，让onCharacteristicChanged来处理
        return future;
    }

    /**
     * The value comes back through onCharacteristicRead to the listener's onReadMessage. There is
     * no future.
     */
    public boolean readPassData() {
        if (null == passReadCharacteristic) {
            Log.e(TAG, "sendMessage(byte[])-->writeGattCharacteristic == null");
            return false;
        }
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) {
            Log.e(TAG, "sendMessage(byte[])-->mBluetoothGatt == null");
            return false;
        }
        return gatt.readCharacteristic(passReadCharacteristic);
    }

    /**
     * Reads the OTA writeable characteristic and returns a future that onCharacteristicRead
     * completes with the value, or fails with the read status. Otherwise it fails with a
     * TimeoutException after 5000 ms.
     */
    public CompletableFuture<byte[]> readData() {
        BluetoothGattService service = otaGattService;
        // The characteristic is looked up from otaGattService on every call instead of using the
        // cached otaWriteCharacteristic field.
        BluetoothGattCharacteristic otaWriteCharacteristicRead = service == null ? null : service.getCharacteristic(UUID.fromString(CHARACTERISTIC_WRITEABLE_OTA));
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || otaWriteCharacteristicRead == null) {
            Log.e(TAG, "GATT或Characteristic未准备好");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return CompletableFuture.failedFuture(new IllegalStateException("GATT or characteristic is not ready"));
            }
            CompletableFuture<byte[]> failed = new CompletableFuture<>();
            failed.completeExceptionally(new IllegalStateException("GATT or characteristic is not ready"));
            return failed;
        }

        CompletableFuture<byte[]> future = new CompletableFuture<>();

        // 将这个Future存入Map，使用一个特殊的key "readOtaData"
        pendingFutures.put("readOtaData", future);

        // 超时逻辑，5秒超时
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            future.orTimeout(5000, TimeUnit.MILLISECONDS);
        } else {
            mHandler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.completeExceptionally(new TimeoutException("GATT operation timed out"));
                }
            }, 5000);
        }

        // 发起读取请求
        boolean success = gatt.readCharacteristic(otaWriteCharacteristicRead);
        // When the read cannot be queued, the entry is removed from the map. The returned future
        // then ends only through its 5000 ms timeout.
        if (!success) {
            Log.e(TAG, "readCharacteristic failed");
            pendingFutures.remove("readOtaData"); // 如果启动失败，移除Future
        }

        // 返回Future，由onCharacteristicRead来处理
        return future;
    }


    /**
     * Clears the service and characteristic fields before disconnecting, so the OTA, command and
     * extra-write send methods fail straight away afterwards. The pass-through pair,
     * readCharacteristic and bluetoothGattService are kept. The gatt itself is closed later, in
     * the STATE_DISCONNECTED callback.
     */
    public void disConnectDevice() {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) {
            Log.e(TAG, "disConnectDevice-->bluetoothGatt == null");
            return;
        }
        mtuRequestPending = true;
        otaGattService = null;
        readCharacteristic = null;
        writeCharacteristic = null;
        otaWriteCharacteristic = null;
        otaControlCharacteristic = null;
        extraWriteCharacteristic = null;
        extraReadCharacteristic = null;
        gatt.disconnect();
    }

    /**
     * 检查当前设备是否支持BLE 4.0
     *
     * @return
     */
    private boolean checkBle(Context context) {
        // Returns false when the system has no Bluetooth service or no adapter. Either way,
        // scanning and connecting stay unavailable.
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        // 4.0设备对象
        bluetooth4Adapter = bluetoothManager.getAdapter();
        if(bluetooth4Adapter==null) {
            return false;
        }
        Log.d(TAG, "该设备支持蓝牙4.0");
        return true;
    }

    /**
     * 释放
     */
    public void release() {
        // Drops only the adapter and resets the MTU flag. The current gatt is not closed. initBle
        // has to run again before scanning or connecting.
        mtuRequestPending = true;
        if (bluetooth4Adapter != null) {
            bluetooth4Adapter = null;
        }
    }

    /**
     * 蓝牙是否开启
     * @return
     */
    public boolean isEnable() {
        // With no adapter this reports false, the same as a disabled adapter.
        if (null == bluetooth4Adapter) {
            return false;
        }
        return bluetooth4Adapter.isEnabled();
    }

    /**
     * 打开手机蓝牙
     * @param isForceEnable false, 弹出提示框, 提示去打开手机蓝牙开关; true, 不经过用户同意,强制打开手机蓝牙
     */
    @SuppressLint("MissingPermission")
    public void openBluetooth(Context mContext,boolean isForceEnable){
        // With isForceEnable the adapter is switched on directly. Otherwise the system asks the
        // user.
        if (!isEnable()){
            if (isForceEnable){
                Log.d(TAG,"直接打开手机蓝牙");
                bluetooth4Adapter.enable();
            }else {
                Log.d(TAG,"提示用户去打开手机蓝牙");
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // FLAG_ACTIVITY_NEW_TASK lets the request start from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }else {
            Log.d(TAG,"手机蓝牙状态已开");
        }
    }

    /**
     * 关闭手机蓝牙
     */
    @SuppressLint("MissingPermission")
    public void closeBluetooth(){
        if (null == bluetooth4Adapter){
            return;
        }
        // Switches the adapter off directly, without asking the user.
        bluetooth4Adapter.disable();
    }

    /**
     * 是否处于搜索状态
     * @return
     */
    @SuppressLint("MissingPermission")
    public boolean isDiscovery(){
        if (bluetooth4Adapter == null){
            return false;
        }
        // isDiscovering reports the adapter's classic discovery. The LE scan started by
        // startDiscoveryDevice does not set it.
        return bluetooth4Adapter.isDiscovering();
    }



}
