/*
 * Declares the callbacks for one Bluetooth LE GATT link: connecting, connected, failed,
 * disconnecting and disconnected, service discovery, MTU setting, RSSI reads, writes, incoming and
 * read data, errors and descriptor writes. An implementer gets each event with only the handles
 * its signature carries. The interface itself fixes no order among these calls.
 */
package com.fenvavex.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * GATT link events that BLEManager reports to BluetoothService.
 */
public interface OnBleConnectListener {

    void onConnectSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int status);

    void onConnectFailure(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, String exception, int status);

    void onConnecting(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice);

    void onDisConnectSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int status);

    void onDisConnecting(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice);

    void onServiceDiscoverySucceed(BluetoothGatt bluetoothGatt, BluetoothDevice device, int status);

    void onServiceDiscoveryFailed(BluetoothGatt bluetoothGatt, BluetoothDevice device, String errorMsg);

    /**
     * Unlike the link events, the MTU callbacks carry neither gatt nor device, so an implementer
     * serving several links must tell them apart through its own state.
     */
    void onMTUSetSuccess(String successMTU, int newMtu);

    void onMTUSetFailure(String failMTU);

    void onReadRssi(BluetoothGatt bluetoothGatt, int rssi, int status);

    void onWriteSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, byte[] msg);

    void onWriteFailure(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, byte[] msg, String errMsg);

    void onReceiveMessage(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic, byte[] msg);

    /**
     * Unlike onReceiveMessage, this gets no BluetoothDevice; it can still be reached through
     * gatt.getDevice().
     */
    void onReadMessage(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] msg);

    /**
     * Carries only a message, with no gatt or device.
     */
    void onReceiveError(String errMsg);

    void onDescriptorWrite();
}
