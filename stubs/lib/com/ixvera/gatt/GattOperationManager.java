// Stand-in for the type-0 SDK's GATT manager: Nordic requests on the device's characteristics. It
// knows no command entities (the ECU's wire format is unknown here).
package com.ixvera.gatt;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import com.ixvera.blesdk.common.Command;
import com.ixvera.blesdk.common.CommandEntity;
import com.ixvera.blesdk.common.Indication;
import com.ixvera.blesdk.common.IndicationEntity;
import com.ixvera.blesdk.profile.BleCommandManager;
import com.ixvera.blesdk.profile.data.EncoderData;
import com.ixvera.blesdk.scan.ScannedDevice;
import com.ixvera.command.CommandChannel;
import com.ixvera.command.PendingCommand;
import com.ixvera.connection.BleConnectionBase;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;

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
        writeCharacteristic(characteristic, new Data(value), writeType).done(done).fail(fail).enqueue();
    }
}
