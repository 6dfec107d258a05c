/*
 * Finds classic Bluetooth devices and talks to one over an RFCOMM socket. startScan registers a
 * broadcast receiver and starts discovery. Found devices are reported once each, and the end of
 * discovery triggers stopScan. connectByMac and connectByDevice start a ConnectThread, which
 * stores the socket and streams in shared fields and then starts a reader thread that passes
 * incoming chunks to the listener. sendData writes to the same stream on the caller's thread, and
 * disconnect closes everything. Every listener callback is posted to the main looper.
 */
package com.fenvavex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothHIDController {
    private static final String TAG = "BluetoothHIDController";
    // 标准HID协议UUID
    private static final UUID HID_UUID = UUID.fromString("00001124-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Set by ConnectThread and read by sendData, disconnect and the reader thread, so these fields
     * are shared across threads.
     */
    private BluetoothSocket currentSocket;
    private OutputStream outputStream;
    private InputStream inputStream;
    private BluetoothHIDCallback callback;
    /**
     * Events are detected on the receiver, connect and reader threads; posting through this
     * handler makes listeners run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Loop condition of the reader thread; disconnect clears it.
     */
    private boolean isReceiving = false;
    /**
     * Devices already reported in the current scan. It suppresses repeated ACTION_FOUND broadcasts
     * for the same device.
     */
    private List<BluetoothDevice> foundDevices = new ArrayList<>();

    // 广播接收器用于处理设备发现
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Discovery can report one device several times; only the first report reaches the
                // listener.
                if (device != null && !foundDevices.contains(device)) {
                    foundDevices.add(device);
                    mainHandler.post(() -> callback.onDeviceFound(device));
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // When discovery ends by itself, the receiver is unregistered here, so a later
                // startScan can register it again.
                stopScan();
            }
        }
    };

    public interface BluetoothHIDCallback {
        void onDeviceFound(BluetoothDevice device);

        void onConnected(BluetoothDevice device);

        void onDisconnected();

        void onError(String message);

        void onDataReceived(byte[] data);
    }

    /**
     * Keeps the application context for receiver registration. The default adapter is null on
     * hardware without Bluetooth, which startScan checks.
     */
    public BluetoothHIDController(Context context, BluetoothHIDCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    // ------------------- 扫描相关方法 -------------------
    public void startScan() {
        if (bluetoothAdapter == null) {
            sendError("Device doesn't support Bluetooth");
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            sendError("Bluetooth is not enabled");
            return;
        }

        // 注册广播接收器
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered before discovery starts so that early ACTION_FOUND broadcasts are not missed.
        context.registerReceiver(scanReceiver, filter);

        // 开始扫描
        foundDevices.clear();
        // A discovery already in progress is cancelled so that the new one starts from the
        // beginning.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    public void stopScan() {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when stopScan runs twice or before startScan; this is logged and ignored.
        try {
            context.unregisterReceiver(scanReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Receiver not registered");
        }
    }

    // ------------------- 连接相关方法 -------------------
    public void connectByMac(String macAddress) {
        // getRemoteDevice throws IllegalArgumentException for a malformed MAC string, and that
        // exception reaches the caller.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
        if (device == null) {
            sendError("Device not found");
            return;
        }
        new ConnectThread(device).start();
    }

    public void connectByDevice(BluetoothDevice device) {
        if (device == null) {
            sendError("Device not found");
            return;
        }
        new ConnectThread(device).start();
    }

    /**
     * Runs the blocking connect off the calling thread and publishes the socket and streams into
     * the controller's fields on success.
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice device;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                currentSocket = device.createRfcommSocketToServiceRecord(HID_UUID);
                // An active discovery slows connection attempts, so it is cancelled before
                // connecting.
                bluetoothAdapter.cancelDiscovery();
                currentSocket.connect();

                outputStream = currentSocket.getOutputStream();
                inputStream = currentSocket.getInputStream();

                mainHandler.post(() -> callback.onConnected(device));
                // Receiving starts only after both streams are assigned, because the reader loop
                // reads inputStream.
                startReceiving();
            } catch (IOException e) {
                sendError("Connection failed: " + e.getMessage());
                // Closes whatever was opened before the failure. Because both callbacks go through
                // the same handler, onError reaches the listener before onDisconnected.
                disconnect();
            }
        }
    }

    // ------------------- 数据传输方法 -------------------
    public void sendData(byte[] data) {
        // Null only before the first successful connection; disconnect closes the stream but
        // leaves the field set.
        if (outputStream == null) {
            sendError("Not connected to any device");
            return;
        }

        try {
            // Blocks the calling thread until the write and flush finish.
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e) {
            sendError("Failed to send data: " + e.getMessage());
            disconnect();
        }
    }

    // ------------------- 连接管理方法 -------------------
    public void disconnect() {
        // Reached from the caller, the connect thread or the reader thread. It closes input,
        // output, then the socket, and then clears isReceiving and notifies the listener.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (currentSocket != null) {
                currentSocket.close();
            }
            isReceiving = false;
            mainHandler.post(() -> callback.onDisconnected());
        } catch (IOException e) {
            Log.e(TAG, "Error closing connections", e);
        }
    }

    /**
     * The reader thread reuses one 1024-byte buffer, so each read is copied into a new array
     * before it is posted.
     */
    private void startReceiving() {
        isReceiving = true;
        new Thread(() -> {
            byte[] buffer = new byte[1024];
            while (isReceiving) {
                try {
                    int bytesRead = inputStream.read(buffer);
                    // End of stream: the remote side closed the connection
                    if (bytesRead < 0) {
                        disconnect();
                        break;
                    }
                    // For example, a read of 8 bytes gives an 8-byte array holding buffer[0..7].
                    // The copy is needed because the posted lambda runs later, when the next read
                    // may already have overwritten the buffer.
                    byte[] receivedData = new byte[bytesRead];
                    System.arraycopy(buffer, 0, receivedData, 0, bytesRead);
                    mainHandler.post(() -> callback.onDataReceived(receivedData));
                } catch (IOException e) {
                    sendError("Connection lost: " + e.getMessage());
                    disconnect();
                    break;
                }
            }
        }).start();
    }

    /**
     * Errors are posted rather than thrown, so listeners receive them on the main thread.
     */
    private void sendError(String message) {
        mainHandler.post(() -> callback.onError(message));
    }
}
