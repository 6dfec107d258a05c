// Stand-in for the type-0 SDK's BLE peripheral request.
package com.ixvera.blesdk.common.value;

public class OpBlePeripheral {
    public enum BleType {
    }

    public final BleType type;
    public final OpCode code;
    public final int slotIndex;
    public final byte[] key;

    public OpBlePeripheral(BleType type, OpCode code, int slotIndex, byte[] key) {
        this.type = type;
        this.code = code;
        this.slotIndex = slotIndex;
        this.key = key;
    }
}
