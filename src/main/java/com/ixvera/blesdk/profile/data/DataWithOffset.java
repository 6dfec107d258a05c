/*
 * Base for byte buffers handled at a moving position with big-endian order by default; offset
 * starts at 0 and resetOffset returns it there.
 */
package com.ixvera.blesdk.profile.data;

import java.nio.ByteOrder;

public abstract class DataWithOffset extends DataWithOrder {

    public int offset = 0;

    public DataWithOffset(int size) {
        super(new byte[size]);
        // Assigned after the super call, so this default replaces any order the parent constructor
        // sets.
        order = ByteOrder.BIG_ENDIAN;
    }

    public DataWithOffset(byte[] data) {
        super(data);
        order = ByteOrder.BIG_ENDIAN;
    }

    public int getOffset() {
        return offset;
    }

    public void resetOffset() {
        offset = 0;
    }

    public DataWithOffset() {
        order = ByteOrder.BIG_ENDIAN;
    }
}
