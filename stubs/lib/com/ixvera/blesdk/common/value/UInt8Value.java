// Stand-in for the type-0 SDK's UInt8Value (an int sent in that field).
package com.ixvera.blesdk.common.value;

public class UInt8Value implements IValue<Integer> {
    public final int value;

    public UInt8Value(int value) {
        this.value = value;
    }

    @Override
    public Integer getVal() {
        return value;
    }
}
