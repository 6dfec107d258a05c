// Stand-in for the type-0 SDK's BLE key request.
package com.ixvera.blesdk.common.value;

public class OpBleKey {
    public final OpCode code;
    public final int slotIndex;

    public OpBleKey(OpCode code, int slotIndex) {
        this.code = code;
        this.slotIndex = slotIndex;
    }
}
