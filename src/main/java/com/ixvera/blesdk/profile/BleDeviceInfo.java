/*
 * Reads string values from the Device Information service. isRequiredServiceSupported has to run
 * first: it finds the service and records a characteristic for each requested field, and returns
 * false at the first one that is missing. initialize then queues a read of every recorded
 * characteristic in one atomic request queue and stores each decoded value. getField returns an
 * empty string for a field that was never read.
 */
package com.ixvera.blesdk.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.ixvera.blesdk.utils.LogUtils;
import com.ixvera.blesdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.ble.RequestQueue;
import no.nordicsemi.android.ble.callback.SuccessCallback;

public class BleDeviceInfo {

    public static final UUID SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    /**
     * Filled by isRequiredServiceSupported, and its entries decide which fields initialize reads.
     */
    public final HashMap<Field, BluetoothGattCharacteristic> characteristics = new HashMap<>();

    /**
     * getAllFields returns this map itself, so callers see later reads and can change it.
     */
    public final HashMap<Field, String> values = new HashMap<>();

    public Map<Field, String> getAllFields() {
        return values;
    }

    public String getField(Field type) {
        String value = this.values.get(type);
        return value == null ? "" : value;
    }

    /**
     * Reads only the characteristics already recorded. An empty or null value is skipped, so that
     * field stays absent and getField gives "". SID is stored as hex from Utils.byteToHex, and
     * every other field is stored as a string decoded from offset 0. The atomic queue keeps other
     * requests from running between these reads, and successCallback is passed to done.
     */
    public void initialize(final BleCommandManager manager, SuccessCallback successCallback) {
        RequestQueue queue = manager.beginAtomicRequestQueue();
        for (Map.Entry<Field, BluetoothGattCharacteristic> entry : characteristics.entrySet()) {
            queue.add(manager.readCharacteristic(entry.getValue())
                    .with((device, data) -> {
                        byte[] value = data.getValue();
                        if(null == value || value.length == 0) {
                            return;
                        }
                        String valueStr;
                        if(entry.getKey() == Field.SID) {
                            valueStr = Utils.byteToHex(value);
                        } else {
                            valueStr = data.getStringValue(0);
                        }
                        LogUtils.d("BleDeviceInfo", entry.getKey() + ":" + valueStr);
                        values.put(entry.getKey(), valueStr);
                    })
            );
        }
        queue.done(successCallback).enqueue();
    }

    /**
     * Each constant names one characteristic of the Device Information service by its UUID.
     */
    public enum Field {
        SID(UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb")),
        VIN(UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb")),
        SN(UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb")),
        FIRMWARE_VERSION(UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")),
        HARDWARE_VERSION(UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb")),
        SOFTWARE_VERSION(UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb"));

        private final UUID uuid;

        Field(UUID uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * Fields found before a missing one stay in characteristics even when false is returned.
     */
    public boolean isRequiredServiceSupported(final BluetoothGatt gatt, Field... fields) {
        final BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service == null) {
            LogUtils.e("BleDeviceInfo", "device info service not exist");
            return false;
        }

        for (Field field : fields) {
            final BluetoothGattCharacteristic characteristic = service.getCharacteristic(field.uuid);
            if (characteristic == null) {
                LogUtils.e("BleDeviceInfo", "device info char not exist:" + field.uuid.toString());
                return false;
            }
            characteristics.put(field, characteristic);
        }
        return true;
    }
}
