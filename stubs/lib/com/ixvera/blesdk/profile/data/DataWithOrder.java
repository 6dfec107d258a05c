// Stand-in for the type-0 SDK's byte data with a byte order.
package com.ixvera.blesdk.profile.data;

import java.nio.ByteOrder;

import no.nordicsemi.android.ble.data.Data;

public abstract class DataWithOrder extends Data {
    public ByteOrder order = ByteOrder.LITTLE_ENDIAN;

    public DataWithOrder() {
    }

    public DataWithOrder(byte[] value) {
        super(value);
    }
}
