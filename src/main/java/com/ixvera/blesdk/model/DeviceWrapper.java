/*
 * Wraps a BleCommandManager and tracks at most one connection attempt at a time. connect returns
 * LiveData that receives the manager's ready state when the attempt finishes. disconnect cancels a
 * pending attempt or disconnects a live link.
 */
package com.ixvera.blesdk.model;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvera.blesdk.profile.BleCommandManager;
import com.ixvera.blesdk.utils.LogUtils;
import com.ixvera.blesdk.utils.SingleLiveEvent;

import no.nordicsemi.android.ble.ConnectRequest;

public class DeviceWrapper {
    public final BleCommandManager manager;

    @Nullable
    public ConnectRequest connectRequest;
    /**
     * Remembers whether the latest attempt used auto-connect; isAutoConnecting also needs a
     * pending request.
     */
    public boolean autoConnect = false;

    public DeviceWrapper(BleCommandManager manager) {
        this.manager = manager;
    }

    public BleCommandManager getManager() {
        return manager;
    }

    public boolean isAutoConnecting() {
        return hasPendingRequest() && autoConnect;
    }

    @Nullable
    public BluetoothDevice getDevice() {
        // A pending request's device takes priority over the manager's current device.
        return null == connectRequest ? manager.getBluetoothDevice() : connectRequest.getDevice();
    }

    @NonNull
    public LiveData<Boolean> connect() {
        // Unlike connect(false), which retries 3 times, this overload uses no retries.
        return connect(false, 0);
    }

    @NonNull
    public LiveData<Boolean> connect(boolean autoConnect) {
        // Auto-connect attempts get 0 retries and direct attempts get 3.
        return connect(autoConnect, autoConnect ? 0 : 3);
    }

    @NonNull
    public LiveData<Boolean> connect(boolean autoConnect, int retryCount) {
        SingleLiveEvent<Boolean> connectRequestLiveData = new SingleLiveEvent<>();
        BluetoothDevice device = manager.device.getDevice();
        // When the device is already connected, the caller gets true at once without a new
        // request.
        if (manager.isConnected()) {
            LogUtils.printf(Log.WARN, "DeviceWrapper", "connect device: %s when device is connected", device);
            connectRequestLiveData.postValue(true);
            return connectRequestLiveData;
        }

        // While an attempt is pending, the new LiveData returned here is never given a value by
        // this method; the first caller's LiveData carries the result.
        if (null != connectRequest) {
            LogUtils.printf(Log.WARN, "DeviceWrapper", "connect device: %s with a exist connection request", device);
            return connectRequestLiveData;
        }

        this.autoConnect = autoConnect;
        // retry repeats a failed connect up to retryCount times, 300 ms apart, and then runs after
        // success or failure alike.
        this.connectRequest = manager.connect(device)
                .retry(retryCount, 300)
                .useAutoConnect(autoConnect)
                .then(bluetoothDevice -> {
                    LogUtils.printf(Log.DEBUG, "DeviceWrapper", "connectRequest done: %s, isConnected:%b, isReady:%b ",
                            device, manager.isConnected(), manager.isReady());
                    // Cleared before publishing, so observers see no pending request; the value is
                    // isReady, not merely connected.
                    connectRequest = null;
                    connectRequestLiveData.setValue(manager.isReady());
                });
        connectRequest.enqueue();

        return connectRequestLiveData;
    }

    public boolean hasPendingRequest() {
        return connectRequest != null;
    }

    @NonNull
    public LiveData<Boolean> disconnect() {
        MutableLiveData<Boolean> disConnectRequestLiveData = new MutableLiveData<>();
        // A pending attempt is cancelled and reported as true; with no attempt and no link there
        // is nothing to do, so true is also posted.
        if (connectRequest != null) {
            connectRequest.cancelPendingConnection();
            disConnectRequestLiveData.postValue(true);
        } else {
            if (manager.isConnected()) {
                manager.disconnect()
                        .done(device -> disConnectRequestLiveData.setValue(true))
                        .fail((device, status) -> disConnectRequestLiveData.setValue(false))
                        .enqueue();
            } else {
                disConnectRequestLiveData.postValue(true);
            }
        }

        return disConnectRequestLiveData;
    }
}
