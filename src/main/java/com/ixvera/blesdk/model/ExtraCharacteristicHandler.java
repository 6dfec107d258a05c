/*
 * Gives callback access to one GATT characteristic over a connection that must be a
 * GattOperationManager at runtime, since every operation casts to it. Read and write report status
 * 0 on success or the failure status otherwise. indicate and notify subscribe when given a
 * callback and unsubscribe when given null.
 */
package com.ixvera.blesdk.model;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvera.blesdk.profile.BleCommandManager;
import com.ixvera.connection.BleConnectionBase;
import com.ixvera.gatt.GattOperationManager;

public class ExtraCharacteristicHandler {
    /**
     * Success codes for both read and write are 0; failure callbacks pass the status reported by
     * the failed request.
     */
    public static final int STATUS_READ_SUCCESS = 0;
    public static final int STATUS_WRITE_SUCCESS = STATUS_READ_SUCCESS;
    public final BluetoothGattCharacteristic characteristic;
    public final BleConnectionBase manager;

    public ExtraCharacteristicHandler(BleConnectionBase manager, BluetoothGattCharacteristic characteristic) {
        this.manager = manager;
        this.characteristic = characteristic;
    }

    /**
     * On success the callback gets the characteristic value; on failure it gets the status and
     * null data.
     */
    public void read(ReadCallback readCallback) {
        ((GattOperationManager) manager).readCharacteristic(characteristic).with((device, data) -> {
            if (null != readCallback) {
                readCallback.done(STATUS_READ_SUCCESS, data.getValue());
            }
        }).fail((device, status) -> {
            if (null != readCallback) {
                readCallback.done(status, null);
            }
        }).enqueue();
    }

    public void write(byte[] value, WriteCallback writeCallback) {
        // Uses the default write type, which waits for a response from the device.
        write(value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, writeCallback);
    }

    public void write(byte[] value, int writeType, WriteCallback writeCallback) {
        ((GattOperationManager) manager).writeCharacteristic(characteristic, value, writeType, device -> {
            if (null != writeCallback) {
                writeCallback.done(STATUS_WRITE_SUCCESS);
            }
        }, (device, status) -> {
            if (null != writeCallback) {
                writeCallback.done(status);
            }
        });
    }

    /**
     * The data handler is registered before indications are enabled, so it is in place when the
     * first indication arrives; null disables indications instead.
     */
    public void indicate(DataReceivedCallback dataReceivedCallback) {
        if (null != dataReceivedCallback) {
            BleCommandManager commandManager = (GattOperationManager) manager;
            commandManager.setIndicationCallback(characteristic)
                    .with((device, data) -> dataReceivedCallback.onReceived(data.getValue()));
            commandManager.enableIndications(characteristic).enqueue();
        } else {
            ((GattOperationManager) manager).disableIndications(characteristic).enqueue();
        }
    }

    /**
     * Same pattern as indicate, but for notifications.
     */
    public void notify(DataReceivedCallback dataReceivedCallback) {
        if (null != dataReceivedCallback) {
            BleCommandManager commandManager = (GattOperationManager) manager;
            commandManager.setNotificationCallback(characteristic)
                    .with((device, data) -> dataReceivedCallback.onReceived(data.getValue()));
            commandManager.enableNotifications(characteristic).enqueue();
        } else {
            ((GattOperationManager) manager).disableNotifications(characteristic).enqueue();
        }
    }

    public interface DataReceivedCallback {
        void onReceived(byte[] data);
    }

    public interface WriteCallback {
        void done(int status);
    }

    public interface ReadCallback {
        void done(int status, byte[] data);
    }
}
