// Stand-in for the type-0 SDK's UInt16Value (an int sent in that field).
package com.ixvera.blesdk.common.value;

public class UInt16Value implements IValue<Integer> {
    public final int value;

    public UInt16Value(int value) {
        this.value = value;
    }

    @Override
    public Integer getVal() {
        return value;
    }
}
