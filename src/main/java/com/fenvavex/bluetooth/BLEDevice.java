/*
 * Holds one scan result: the remote device, its signal strength, the scan record it advertised and
 * an integer type tag, each replaceable through its setter after construction.
 */
package com.fenvavex.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

public class BLEDevice {

    private BluetoothDevice bluetoothDevice;
    /**
     * Signal strength as handed in by whoever built this result; setRSSI can overwrite it later.
     */
    private int RSSI;
    private ScanRecord scanRecordUtil;
    /**
     * Boxed so that setType can store null, while the constructor only accepts a primitive int.
     */
    private Integer type;

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public BLEDevice(BluetoothDevice device, int RSSI, ScanRecord scanRecordUtil, int type) {
        this.bluetoothDevice = device;
        this.RSSI = RSSI;
        this.type = type;
        this.scanRecordUtil = scanRecordUtil;
    }

    public void setScanRecordUtil(ScanRecord scanRecordUtil) {
        this.scanRecordUtil = scanRecordUtil;
    }

    public ScanRecord getScanRecordUtil() {
        return scanRecordUtil;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public int getRSSI() {
        return RSSI;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }
}
