// Stand-in for the type-0 SDK's password-unlock reply (ecuPasswordUnlockGet).
package com.ixvera.blesdk.common.value;

public class OpPasswordUnlock {
    public int type;
    public final int maxLength;

    public OpPasswordUnlock(int type, int maxLength) {
        this.type = type;
        this.maxLength = maxLength;
    }
}
