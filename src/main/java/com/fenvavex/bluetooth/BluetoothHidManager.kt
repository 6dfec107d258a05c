/*
 * Manages the Android Bluetooth HID Device profile proxy, and pairs, connects and disconnects
 * remote peers through it. A broadcast receiver registered at construction passes HID
 * connection-state broadcasts and bond-state broadcasts to the listeners. Bond events are
 * forwarded only for the address held in currentBondingDeviceAddress, which connectHidDevice
 * stores when it starts or sees pairing. connectHidDeviceService must first lead to
 * onServiceConnected setting bluetoothHidDevice; until then connectHidDevice, disconnectHidDevice
 * and getConnectedHidDevices return false or an empty list. closeHidDeviceService releases the
 * proxy, unregisters the receiver and drops the listeners and the stored address.
 */
package com.fenvavex.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHidDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat

import java.lang.reflect.Method

/**
 * Implements ServiceListener so that getProfileProxy in connectHidDeviceService delivers the proxy
 * to onServiceConnected below. Each instance registers a receiver on the given context when it is
 * built, so each instance needs closeHidDeviceService to unregister it.
 */
class BluetoothHidManager(private val context: Context) : BluetoothProfile.ServiceListener {

    private val TAG = "BluetoothHidManager"

    // 必须从 Android 9 (API 级别 28) 开始才能使用此 API
    private var bluetoothHidDevice: BluetoothHidDevice? = null
    /**
     * Read once at construction. Null means the device has no Bluetooth adapter, and every public
     * operation checks for null before using it.
     */
    private var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * Main-looper handler shared by the service timeout and the delayed re-enable.
     * onServiceConnected must cancel the timeout through this same instance.
     */
    private val handler = Handler(Looper.getMainLooper())
    // 用于记录当前正在配对的设备地址
    private var currentBondingDeviceAddress: String? = null

    /**
     * Each field holds at most one listener; a setter replaces the previous one. All three are
     * nulled by closeHidDeviceService, and every call on them is a safe call.
     */
    private var hidServiceConnectionListener: OnHidServiceConnectionListener? = null
    private var hidConnectionStateChangeListener: OnHidConnectionStateChangeListener? = null
    private var onBondStateChangeListener: OnBondStateChangeListener? = null

    fun setOnHidServiceConnectionListener(listener: OnHidServiceConnectionListener) {
        hidServiceConnectionListener = listener
    }

    fun setOnHidConnectionStateChangeListener(listener: OnHidConnectionStateChangeListener) {
        hidConnectionStateChangeListener = listener
    }

    // 设置 OnBondStateChangeListener
    fun setOnBondStateChangeListener(listener: OnBondStateChangeListener) {
        onBondStateChangeListener = listener
    }

    // 注册广播接收器来监听 HID 连接状态和配对状态变化
    private val hidConnectionStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Both registered actions carry EXTRA_DEVICE, so a broadcast without a device is dropped
        // before the action is examined.
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            // 安全地获取设备对象，如果为空则返回，避免 NPE
            val device: BluetoothDevice? =
                intent?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)

            if (device == null || intent == null) {
                Log.w(TAG, "Broadcast received with null device.")
                return
            }

            if (action == BluetoothHidDevice.ACTION_CONNECTION_STATE_CHANGED) {
                // A missing extra yields -1, which stateToString logs as "UNKNOWN (-1)". The raw
                // value is still passed to the listener.
                val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                Log.d(TAG, "HID Connection State Changed: Device=${device.address}, State=${stateToString(state)}")
                hidConnectionStateChangeListener?.onConnectionStateChanged(device, state)
            } else if (action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                val prevBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)
                val currentBondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                // The reason is read through a literal extra key with default 0. It is passed
                // unchanged to onBondingFailedOrCancelled.
                val reason = intent.getIntExtra("android.bluetooth.device.extra.REASON", 0) // 获取失败/取消的原因

                Log.d(TAG, "Bond State Changed: Device=${device.address}, PrevState=${bondStateToString(prevBondState)}, CurrentState=${bondStateToString(currentBondState)}, Reason=$reason")

                // 检查是否是当前正在配对的设备
                if (device.address == currentBondingDeviceAddress) {
                    // Example: connectHidDevice stores an unbonded peer's address. The broadcast
                    // NONE→BONDING then calls onBonding, and BONDING→BONDED calls onBonded and
                    // clears the address. Later broadcasts for that peer then take the "not
                    // current device" branch.
                    when (currentBondState) {
                        BluetoothDevice.BOND_BONDED -> {
                            Log.d(TAG, "设备 ${device.address} 配对成功。")
                            onBondStateChangeListener?.onBonded(device)
                            currentBondingDeviceAddress = null // 清除当前配对设备地址
                        }
                        BluetoothDevice.BOND_NONE -> {
                            // 配对失败、被用户取消或之前未配对
                            if (prevBondState == BluetoothDevice.BOND_BONDING) {
                                Log.w(TAG, "设备 ${device.address} 配对失败或被用户取消。Reason: $reason")
                                onBondStateChangeListener?.onBondingFailedOrCancelled(device, reason)
                                currentBondingDeviceAddress = null // 清除当前配对设备地址
                            } else {
                                Log.d(TAG, "设备 ${device.address} 处于未配对状态。")
                            }
                        }
                        BluetoothDevice.BOND_BONDING -> {
                            Log.d(TAG, "设备 ${device.address} 正在配对中...")
                            onBondStateChangeListener?.onBonding(device)
                        }
                    }
                } else {
                    Log.d(TAG, "接收到非当前配对设备的配对状态变化广播: ${device.address}")
                }
            }
        }
    }

    /**
     * Kotlin runs initializers in text order, so hidConnectionStateReceiver above is already built
     * here. Broadcasts can arrive before any listener is set; the safe calls in onReceive then
     * deliver them to no one.
     */
    init {
        if (bluetoothAdapter == null) {
            Log.e(TAG, "设备不支持蓝牙")
        }
        val filter = IntentFilter(BluetoothHidDevice.ACTION_CONNECTION_STATE_CHANGED).apply {
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED) // 添加配对状态变化监听
        }
        context.registerReceiver(hidConnectionStateReceiver, filter)
    }

    // 服务连接超时机制
    private val SERVICE_CONNECTION_TIMEOUT_MS = 5000L // 5秒超时
    /**
     * connectHidDeviceService posts this after getProfileProxy is accepted, and onServiceConnected
     * removes it. If the proxy arrives later than 5 s, the listener first gets false and then
     * true.
     */
    private val connectionTimeoutRunnable = Runnable {
        Log.e(TAG, "HID 服务连接超时。")
        hidServiceConnectionListener?.onServiceConnected(false)
    }

    /**
     * 检查应用是否已被授予所需的蓝牙相关权限。
     * 会检查必需的权限，包括针对不同 Android 版本和目标 SDK 的位置权限。
     *
     * @return 如果应用已被授予所有必需的蓝牙权限，则返回 true，否则返回 false。
     */
    fun hasBluetoothPermissions(): Boolean {
        // 获取应用的 targetSdkVersion
        val targetSdkVersion = context.applicationInfo.targetSdkVersion
        // Examples: on API 33 with target 33 the list is CONNECT and SCAN. On API 33 with target
        // 30 it is CONNECT, SCAN and FINE_LOCATION. On API 29 it is BLUETOOTH, BLUETOOTH_ADMIN and
        // FINE_LOCATION.
        val requiredPermissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API 31+
            requiredPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            requiredPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
        } else { // API 30-
            requiredPermissions.add(Manifest.permission.BLUETOOTH)
            requiredPermissions.add(Manifest.permission.BLUETOOTH_ADMIN)
        }

        // 包含 ACCESS_FINE_LOCATION 权限的条件
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || targetSdkVersion < Build.VERSION_CODES.S) {
            requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        // 检查所有需要的权限是否已被授予
        for (permission in requiredPermissions) {
            // Every listed permission must be granted; the first denied one ends the check with
            // false.
            if (ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }

        return true
    }

    /**
     * 连接到 BluetoothHidDevice 服务代理。
     * 此方法需要在开始 HID 操作之前调用一次。
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun connectHidDeviceService() {

        // Every failure path calls the listener synchronously with false, so the listener may run
        // before this method returns.
        if (!hasBluetoothPermissions()) {
            Log.e(TAG, "缺少蓝牙权限，无法连接HID服务。")
            hidServiceConnectionListener?.onServiceConnected(false)
            return
        }

        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {
            Log.e(TAG, "蓝牙未打开或设备不支持蓝牙。")
            hidServiceConnectionListener?.onServiceConnected(false)
            return
        }

        // bluetoothHidDevice is set only in onServiceConnected, so a request still waiting for its
        // callback is not caught here. A second call then re-requests and posts the timeout again.
        // removeCallbacks clears all pending posts of the runnable.
        if (bluetoothHidDevice != null) {
            Log.d(TAG, "BluetoothHidDevice 服务已连接或正在连接，无需重复请求。")
            hidServiceConnectionListener?.onServiceConnected(true)
            return
        }

        // 获取 BluetoothHidDevice 服务代理
        if (bluetoothAdapter?.getProfileProxy(
                context,
                this,
                BluetoothProfile.HID_DEVICE
            ) == true
        ) {
            // True from getProfileProxy only means the request was accepted; the proxy itself
            // arrives later in onServiceConnected.
            Log.d(TAG, "getProfileProxy 请求成功，等待服务连接回调...")
            // 启动超时定时器
            handler.postDelayed(connectionTimeoutRunnable, SERVICE_CONNECTION_TIMEOUT_MS)
        } else {
            Log.e(TAG, "getProfileProxy 失败，无法连接HID服务。")
            hidServiceConnectionListener?.onServiceConnected(false)
        }
    }

    /**
     * Makes the same three checks as connectHidDeviceService, but only logs and never calls a
     * listener. It returns true only when permissions are granted, the adapter is enabled and a
     * proxy is held.
     */
    fun isConnectService(): Boolean {

        if (!hasBluetoothPermissions()) {
            Log.e(TAG, "缺少蓝牙权限，无法连接HID服务。")
            return false
        }

        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {
            Log.e(TAG, "蓝牙未打开或设备不支持蓝牙。")
            return false
        }

        if (bluetoothHidDevice != null) {
            Log.d(TAG, "BluetoothHidDevice 服务已连接或正在连接，无需重复请求。")
            return true
        }
        return false
    }
    /**
     * (反射) 设置蓝牙配对 PIN 码。
     * 不应依赖其成功执行，引导用户通过系统蓝牙设置完成配对是更稳定的方式。
     *
     * @param pin 要设置的 PIN 码。
     * @return 如果调用成功则返回 true，否则返回 false (例如，反射失败)。
     */
    @Suppress("SpellCheckingInspection")
    private fun setPin(device: BluetoothDevice, pin: String): Boolean {
        // The PIN is encoded as UTF-8 bytes and passed to setPin(byte[]), which is looked up with
        // getDeclaredMethod on the device's runtime class only. Any exception, including a missing
        // method or a failed Boolean cast, becomes false.
        if (pin.isEmpty()) {
            Log.e(TAG, "PIN 码为空，无法设置。")
            return false
        }
        try {
            val setPinMethod: Method = device.javaClass.getDeclaredMethod("setPin", ByteArray::class.java)
            setPinMethod.isAccessible = true // 确保方法可访问
            val result = setPinMethod.invoke(device, pin.toByteArray(Charsets.UTF_8)) as Boolean
            Log.d(TAG, "通过反射调用 setPin() 结果: $result")
            return result // 返回 setPin 的执行结果
        } catch (e: Exception) {
            Log.e(TAG, "通过反射调用 setPin() 失败: ${e.message}", e)
            Log.e(TAG, "请引导用户前往系统蓝牙设置手动完成配对。")
            return false // 反射失败，返回 false
        }
    }

    /**
     * 连接到指定的对端蓝牙 HID 设备。
     * 在发起连接请求之前，会先检查设备的当前配对状态。
     * 如果设备未配对，会发起配对流程。
     * 结果通过广播接收器异步报告。
     *
     * @param macAddress 要连接的蓝牙设备的MAC地址。
     * @return true 如果连接请求已成功发起（或已开始配对）， false 否则 (例如，service 未连接或地址无效)。
     * **注意：此方法返回 true 不代表连接已成功建立，需要做好监听异步结果。**
     * 对于配对步骤，连接结果将在配对成功后的 onBonded 回调中处理。
     */

    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun connectHidDevice(macAddress: String): Boolean {
        // 检查 Android 版本是否兼容
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below API 28 the HID Device profile classes are not available, so the method stops
            // here.
            Log.w(TAG, "connectHidDevice() 需要 API 28 (Android 9) 及以上。当前设备 API ${Build.VERSION.SDK_INT}。请引导用户手动连接。")
            return false
        }

        // 确保拥有所需的蓝牙权限
        if (!hasBluetoothPermissions()) {
            Log.e(TAG, "缺少蓝牙权限，无法连接HID设备。")
            return false
        }

        // 确保 HID 服务已连接
        if (bluetoothHidDevice == null) {
            Log.e(TAG, "BluetoothHidDevice 服务未连接，请先调用 connectHidDeviceService()。")
            return false
        }

        // 确保蓝牙已开启
        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {
            Log.e(TAG, "蓝牙未打开或不支持。")
            return false
        }

        // 尝试获取远程设备对象
        var remoteDevice: BluetoothDevice?
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address. For
            // example, "00:11:22:33:AA:BB" is accepted but lowercase hex letters are rejected. A
            // valid address always yields a device object, so the null check below catches the
            // exception path.
            remoteDevice = bluetoothAdapter?.getRemoteDevice(macAddress)
        } catch (e: IllegalArgumentException) {
            // 处理无效的MAC地址格式
            Log.e(TAG, "无效的MAC地址格式: $macAddress", e)
            remoteDevice = null
        }

        if (remoteDevice == null) {
            Log.e(TAG, "未找到指定MAC地址的设备或MAC地址无效: $macAddress")
            return false
        }

        // 检查设备的配对状态
        when (remoteDevice.bondState) {
            // The address is stored before createBond so the receiver can match the broadcasts
            // that follow. True here means only that pairing started. No HID connect is sent on
            // this path; the onBonded callback from the receiver is where a caller follows up.
            BluetoothDevice.BOND_NONE -> {
                Log.w(TAG, "设备 $macAddress 未配对。发起 createBond()。")
                currentBondingDeviceAddress = macAddress // 记录当前正在配对的设备地址
                val bondStarted = remoteDevice.createBond() // 发起配对请求

                // 配对是异步的，最终结果通过广播接收器处理
                if (!bondStarted) {
                    Log.e(TAG, "发起配对请求失败到设备: $macAddress")
                    currentBondingDeviceAddress = null
                }
                return bondStarted
            }
            // Adopts the address even if pairing was started elsewhere, so the receiver still
            // forwards the final BONDED or failed result for this peer.
            BluetoothDevice.BOND_BONDING -> {
                Log.d(TAG, "设备 $macAddress 正在配对中，请等待配对完成。")
                currentBondingDeviceAddress = macAddress // 确认当前配对设备
                return true // 配对正在进行，返回 true
            }
            BluetoothDevice.BOND_BONDED -> {
                Log.d(TAG, "设备 $macAddress 已配对。尝试连接HID。")
                // 检查设备是否已连接
                val connectedDevices = bluetoothHidDevice?.connectedDevices ?: emptyList()
                // BluetoothDevice equality compares addresses, so a freshly obtained object
                // matches the proxy's list entry for the same peer.
                val isAlreadyConnected = connectedDevices.contains(remoteDevice)

                // The listener therefore sees onBonded both after a pairing broadcast and on every
                // call for an already bonded peer. Here it fires before the already-connected
                // check and before the connect request.
                onBondStateChangeListener?.onBonded(remoteDevice)
                if (isAlreadyConnected) {
                    Log.d(TAG, "设备 $macAddress 已连接，无需重复连接。")
                    return true
                }

                // 如果设备已配对，可以直接尝试连接。连接结果会通过广播接收器报告。
                val connectSent = bluetoothHidDevice?.connect(remoteDevice) ?: false
                if (connectSent) {
                    Log.d(TAG, "已成功发起连接请求到设备: $macAddress")
                    // 连接结果会在 hidConnectionStateReceiver 中通过 ACTION_CONNECTION_STATE_CHANGED 广播报告
                } else {
                    Log.e(TAG, "发起连接请求失败到设备: $macAddress")
                }
                return connectSent // 返回连接请求是否成功发起
            }
            else -> {
                // 未知的配对状态，返回 false
                Log.w(TAG, "未知配对状态 ${remoteDevice.bondState}，无法继续连接。")
                // Any bond state other than the three known ones is reported as a failure with
                // reason 0.
                onBondStateChangeListener?.onBondingFailedOrCancelled(remoteDevice, 0)
                return false
            }
        }
    }


    /**
     * 根据设备MAC地址断开蓝牙设备，并可选择移除其配对信息 (Android 9+)。
     *
     * @param macAddress 要断开连接的蓝牙设备的MAC地址。
     * @param removeBond 是否移除配对信息。默认为 true。
     * @return true 如果断开请求已成功发起或设备未连接， false 否则 (例如，Android版本低于 P、缺少权限、服务未连接或地址无效)。
     * **注意：此方法返回 true 不代表断开和移除配对已成功完成，需要监听异步结果 (通过广播或配对状态变化)。**
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun disconnectHidDevice(macAddress: String, removeBond: Boolean? = true): Boolean {
        // 检查 Android 版本是否兼容
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // The same API 28 gate as connectHidDevice; older devices get false.
            Log.w(TAG, "disconnectHidDevice() 需要 API 28 (Android 9) 及以上。当前设备 API ${Build.VERSION.SDK_INT}。请引导用户手动断开。")
            return false
        }

        // 确保拥有所需的蓝牙权限
        if (!hasBluetoothPermissions()) {
            Log.e(TAG, "缺少蓝牙权限，无法断开HID设备。")
            return false
        }

        // 确保 HID 服务已连接
        if (bluetoothHidDevice == null) {
            Log.e(TAG, "BluetoothHidDevice 服务未连接，请先调用 connectHidDeviceService()。")
            return false
        }

        // 确保蓝牙已开启
        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {
            Log.e(TAG, "蓝牙未打开或不支持。")
            return false
        }

        // 尝试获取远程设备对象
        var remoteDevice: BluetoothDevice?
        try {
            // The same address parsing as in connectHidDevice: malformed input ends in false.
            remoteDevice = bluetoothAdapter?.getRemoteDevice(macAddress)
        } catch (e: IllegalArgumentException) {
            // 处理无效的MAC地址格式
            Log.e(TAG, "无效的MAC地址格式: $macAddress", e)
            remoteDevice = null
        }

        if (remoteDevice == null) {
            Log.e(TAG, "未找到指定MAC地址的设备或MAC地址无效: $macAddress")
            return false
        }

        // 检查设备是否当前已连接
        val connectedDevices = bluetoothHidDevice?.connectedDevices ?: emptyList()
        // This connection status is taken before any bond removal, so it reflects the peer's state
        // when the call began.
        val isConnected = connectedDevices.contains(remoteDevice)

        // Only true triggers removal; null behaves like false. The result of removeHidBond is
        // ignored, and removal is requested before the disconnect. Example: with removeBond true
        // and the peer connected, the return value reflects disconnect() alone.
        if (removeBond == true){
            removeHidBond(macAddress)
        }

        // A peer that is not connected yields true whatever bond removal returned.
        if (!isConnected) {
            Log.d(TAG, "设备 $macAddress 未连接，无需断开。")
            // 如果需要移除配对，即使未连接也执行移除（幂等操作）
            return true // 既然未连接，就认为断开操作是成功的
        }

        // 发起断开连接请求
        val disconnectSent = bluetoothHidDevice?.disconnect(remoteDevice) ?: false

        if (disconnectSent) {
            Log.d(TAG, "已成功发起断开连接请求到设备: $macAddress")


        } else {
            Log.e(TAG, "发起断开连接请求失败到设备: $macAddress")
        }

        return disconnectSent // 返回断开请求是否成功发起
    }


    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun getConnectedHidDevices(): List<BluetoothDevice> {
        // An empty list here cannot be told apart from "no connected devices". Missing permissions
        // and a missing proxy give the same result.
        if (!hasBluetoothPermissions()) {
            Log.e(TAG, "缺少蓝牙权限，无法获取已连接设备。")
            return emptyList()
        }
        if (bluetoothHidDevice == null) {
            Log.w(TAG, "BluetoothHidDevice 服务未连接，无法获取已连接设备。")
            return emptyList()
        }
        return bluetoothHidDevice?.connectedDevices ?: emptyList()
    }

    /**
     * Needs neither the HID proxy nor an API 28 gate, only permissions and an enabled adapter. It
     * does not set currentBondingDeviceAddress, so the resulting BOND_NONE broadcast is only
     * logged unless that address was already stored.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun removeHidBond(macAddress: String): Boolean {
        // 确保拥有所需的蓝牙权限
        if (!hasBluetoothPermissions()) {
            Log.e(TAG, "缺少蓝牙权限，无法取消配对。")
            return false
        }

        // 确保蓝牙已开启
        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {
            Log.e(TAG, "蓝牙未打开或不支持。")
            return false
        }

        // 尝试获取远程设备对象
        var remoteDevice: BluetoothDevice?
        try {
            remoteDevice = bluetoothAdapter?.getRemoteDevice(macAddress)
        } catch (e: IllegalArgumentException) {
            // 处理无效的MAC地址格式
            Log.e(TAG, "无效的MAC地址格式: $macAddress", e)
            remoteDevice = null
        }

        if (remoteDevice == null) {
            Log.e(TAG, "未找到指定MAC地址的设备或MAC地址无效: $macAddress")
            return false
        }

        // 检查设备是否已配对
        if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
            Log.w(TAG, "设备 $macAddress 未配对，无需取消配对。")
            return true // 设备原本就未配对，认为操作成功
        }

        // 通过反射调用非公开的 removeBond()
        try {
            // getMethod finds only public methods, inherited ones included. Any reflection or cast
            // exception becomes false after the log lines.
            val removeBondMethod: Method = remoteDevice.javaClass.getMethod("removeBond")
            val result = removeBondMethod.invoke(remoteDevice) as Boolean

            if (result) {
                Log.d(TAG, "已成功发起取消配对请求到设备: $macAddress")
                // 配对移除的确认需要监听 ACTION_BOND_STATE_CHANGED 广播
            } else {
                Log.e(TAG, "发起取消配对请求失败到设备: $macAddress")
            }
            return result // 返回反射调用的结果
        } catch (e: Exception) {
            Log.e(TAG, "通过反射调用 removeBond() 失败: ${e.message}", e)
            Log.e(TAG, "请引导用户前往系统蓝牙设置手动取消设备 ${remoteDevice.name ?: remoteDevice.address} 的配对。")
            return false // 反射失败，配对未取消
        }
    }

    /**
     * 关闭蓝牙适配器，延迟指定时间后如果蓝牙处于关闭状态则开启蓝牙。
     *
     * @param delayMillis 关闭蓝牙后，开启蓝牙的延迟时间（毫秒）。默认为 1000毫秒 (1秒)。
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun toggleBluetoothWithDelay(delayMillis: Long = 1000) {
        // With no adapter nothing is turned off and no re-enable is scheduled.
        if (bluetoothAdapter == null) {
            Log.e(TAG, "设备不支持蓝牙。")
            return
        }

        // 发出关闭蓝牙的异步请求
        turnOffBluetooth()

        // 在指定延迟后使用 Handler 执行开启操作
        handler.postDelayed({
            // 再次检查蓝牙适配器状态，确保在延迟期间没有其他操作改变状态
            if (bluetoothAdapter != null) {
                // The adapter is enabled only if it is fully STATE_OFF when the delay ends. If it
                // is still turning off, or the disable request failed, the warning branch runs and
                // Bluetooth is not re-enabled. The HID proxy was closed by turnOffBluetooth, so
                // connectHidDeviceService is needed again afterwards.
                if (bluetoothAdapter!!.state == BluetoothAdapter.STATE_OFF) {
                    // 检查是否有 BLUETOOTH_CONNECT 权限来调用 enable()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API 31+
                        if (ContextCompat.checkSelfPermission(
                                context,
                                android.Manifest.permission.BLUETOOTH_CONNECT
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            Log.d(TAG, "延迟 $delayMillis 毫秒后，正在打开蓝牙...")
                            if (bluetoothAdapter!!.enable()) { // 调用 enable() 开启蓝牙
                                Log.d(TAG, "打开蓝牙请求已发送。")
                            } else {
                                Log.e(TAG, "打开蓝牙失败。")
                            }
                        } else {
                            Log.e(TAG, "缺少 BLUETOOTH_CONNECT 权限，无法打开蓝牙。")
                        }
                    } else { // 旧版本无需运行时检查 BLUETOOTH_CONNECT
                        Log.d(TAG, "延迟 $delayMillis 毫秒后，正在打开蓝牙...")
                        if (bluetoothAdapter!!.enable()) { // 调用 enable() 开启蓝牙
                            Log.d(TAG, "打开蓝牙请求已发送。")
                        } else {
                            Log.e(TAG, "打开蓝牙失败。")
                        }
                    }
                } else {
                    Log.w(TAG, "蓝牙状态不正确，无法在延迟后打开。当前状态: ${bluetoothAdapter!!.state}")
                }
            } else {
                Log.e(TAG, "蓝牙适配器不可用。")
            }
        }, delayMillis) // 延迟时间
    }
    /**
     * 关闭 HID 设备服务，然后关闭蓝牙适配器。
     *
     * @return true 如果关闭蓝牙的请求已成功发起，false 否则。
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT) // 关闭蓝牙 (disable()) 需要 BLUETOOTH_CONNECT 权限 (API >= 31)
    @SuppressLint("MissingPermission")
    fun turnOffBluetooth(): Boolean {
        // 确保 HID 服务已关闭
        if (bluetoothHidDevice != null) {
            // The proxy is closed even when the adapter is already off. Until
            // connectHidDeviceService succeeds again, the HID methods see a null proxy and fail.
            bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HID_DEVICE, bluetoothHidDevice)
            bluetoothHidDevice = null
        }

        // False covers both "already off" and "no adapter"; the proxy was still released above.
        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {
            Log.w(TAG, "蓝牙已关闭，无需重复操作。")
            return false
        }

        // Both branches call disable(); only API 31+ adds a runtime permission check, which can
        // return false before any request is made.
        var disableSent = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API 31+
            // 检查 Android 12+ 的 BLUETOOTH_CONNECT 权限
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "缺少 BLUETOOTH_CONNECT 权限，无法关闭蓝牙。")
                return false
            }
            disableSent = bluetoothAdapter?.disable() ?: false
            if (disableSent) {
                Log.d(TAG, "成功发起关闭蓝牙请求。")
            } else {
                Log.e(TAG, "发起关闭蓝牙请求失败。")
            }
        } else { // API 31 以下
            disableSent = bluetoothAdapter?.disable() ?: false
            if (disableSent) {
                Log.d(TAG, "成功发起关闭蓝牙请求。")
            } else {
                Log.e(TAG, "发起关闭蓝牙请求失败。")
            }
        }
        return disableSent
    }

    /**
     * 关闭 BluetoothHidDevice 服务代理并退出 HID 监听。
     * 应在使用完毕后调用，以释放资源。
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun closeHidDeviceService() {

        // Closes the proxy only when both it and the adapter exist; otherwise it moves straight to
        // cleanup.
        if (bluetoothHidDevice != null && bluetoothAdapter != null) {
            bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HID_DEVICE, bluetoothHidDevice)
            bluetoothHidDevice = null
            Log.d(TAG, "BluetoothHidDevice 服务代理已关闭。")
        }
        // 退出注册广播接收器
        try {
            // Nothing re-registers the receiver after this, so a closed instance no longer sees
            // broadcasts. A second close reaches the catch and only logs.
            context.unregisterReceiver(hidConnectionStateReceiver)
            Log.d(TAG, "已解除注册 HID 连接状态广播接收器。")
        } catch (e: IllegalArgumentException) {
            // 广播接收器可能未注册或已被注销，忽略异常
            Log.w(TAG, "广播接收器未注册或已被注销: ${e.message}")
        }
        // 清除回调引用
        hidServiceConnectionListener = null
        // With the listeners nulled, a later timeout or service disconnect after close reaches no
        // listener.
        hidConnectionStateChangeListener = null
        onBondStateChangeListener = null // 清除配对状态回调引用
        currentBondingDeviceAddress = null // 清除当前配对设备地址
    }

    // BluetoothProfile.ServiceListener 接口的实现
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    @SuppressLint("MissingPermission")
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        // Other profiles are ignored. The timeout is removed before reporting true so that a
        // pending timeout cannot report false afterwards; one that has already run has reported
        // false.
        if (profile == BluetoothProfile.HID_DEVICE) {
            handler.removeCallbacks(connectionTimeoutRunnable) // 移除超时定时器
            bluetoothHidDevice = proxy as BluetoothHidDevice
            Log.d(TAG, "BluetoothHidDevice 服务代理已连接。")
            hidServiceConnectionListener?.onServiceConnected(true)
        }
    }

    /**
     * A lost proxy is reported through the same onServiceConnected(false) used for permission,
     * adapter and timeout failures, so the listener cannot tell these apart.
     */
    override fun onServiceDisconnected(profile: Int) {
        if (profile == BluetoothProfile.HID_DEVICE) {
            bluetoothHidDevice = null
            Log.d(TAG, "BluetoothHidDevice 服务代理已断开。")
            hidServiceConnectionListener?.onServiceConnected(false)
        }
    }

    // 辅助函数，用于将状态码转换为可读字符串
    private fun stateToString(state: Int): String {
        // Used only to format log lines; any unlisted value is shown with its number, for example
        // "UNKNOWN (-1)".
        return when (state) {
            BluetoothProfile.STATE_CONNECTED -> "CONNECTED"
            BluetoothProfile.STATE_CONNECTING -> "CONNECTING"
            BluetoothProfile.STATE_DISCONNECTED -> "DISCONNECTED"
            BluetoothProfile.STATE_DISCONNECTING -> "DISCONNECTING"
            else -> "UNKNOWN ($state)"
        }
    }

    // 辅助函数，用于将配对状态码转换为可读字符串
    private fun bondStateToString(state: Int): String {
        // Maps bond states for logs in the same way; the -1 default from missing extras prints as
        // "UNKNOWN (-1)".
        return when (state) {
            BluetoothDevice.BOND_NONE -> "NONE"
            BluetoothDevice.BOND_BONDING -> "BONDING"
            BluetoothDevice.BOND_BONDED -> "BONDED"
            else -> "UNKNOWN ($state)"
        }
    }
}
