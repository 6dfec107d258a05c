// Stand-in for the type-0 SDK's GATT manager: Nordic requests on the device's characteristics. It
// knows no command entities (the ECU's wire format is unknown here). Its link to the in-memory ECU
// carries the vendor characteristics: a write while connected reaches InMemoryEcu.vendorWrite, and
// the ECU's answers come back as indications to the callback set with setIndicationCallback. Reads
// are not carried.
package com.ixvera.gatt;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import com.ixvera.blesdk.common.Command;
import com.ixvera.blesdk.common.CommandEntity;
import com.ixvera.blesdk.common.Indication;
import com.ixvera.blesdk.common.IndicationEntity;
import com.ixvera.blesdk.model.InMemoryEcu;
import com.ixvera.blesdk.model.SingleConnectionViewModel;
import com.ixvera.blesdk.profile.BleCommandManager;
import com.ixvera.blesdk.profile.data.EncoderData;
import com.ixvera.blesdk.scan.ScannedDevice;
import com.ixvera.command.CommandChannel;
import com.ixvera.command.PendingCommand;
import com.ixvera.connection.BleConnectionBase;

import java.lang.reflect.Method;

import no.nordicsemi.android.ble.ValueChangedCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;

public class GattOperationManager extends BleCommandManager implements BleConnectionBase {
    public GattOperationManager(Application app, Handler handler, ScannedDevice device) {
        super(app, handler, device);
    }

    @Override
    @SuppressWarnings("unchecked")
    public CommandChannel createRequestHandler(PendingCommand command) {
        return new CommandChannel(this, p -> new EncoderData(p.entity.encode(p.command.getRequest()).getValue()));
    }

    @Override
    public CommandEntity findCommandEntity(Command.Tag tag) {
        return null;
    }

    @Override
    public IndicationEntity findIndicationEntity(Indication.Tag tag) {
        return null;
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType,
                                    SuccessCallback done, FailCallback fail) {
        String id = characteristic == null ? "" : characteristic.getUuid().toString().substring(4, 8);
        handler.post(() -> {
            if (!SingleConnectionViewModel.getInstance((Application) getContext().getApplicationContext()).isConnected()) {
                fail.onRequestFailed(device.getDevice(), FailCallback.REASON_DEVICE_DISCONNECTED);
                return;
            }
            done.onRequestCompleted(device.getDevice());
            for (byte[] answer : InMemoryEcu.vendorWrite(id, value)) indicate(characteristic, answer);
        });
    }

    /** Hands an ECU indication to the callback the app set for the characteristic, as the library does. */
    private void indicate(BluetoothGattCharacteristic characteristic, byte[] value) {
        try {
            Method notify = ValueChangedCallback.class.getDeclaredMethod("notifyValueChanged", BluetoothDevice.class, byte[].class);
            notify.setAccessible(true);
            notify.invoke(setIndicationCallback(characteristic), device.getDevice(), value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
