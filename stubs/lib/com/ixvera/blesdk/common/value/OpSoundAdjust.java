// Stand-in for the type-0 SDK's sound volume entry (ecuSoundAdjustGet).
package com.ixvera.blesdk.common.value;

public class OpSoundAdjust {
    public final int index;
    public final int volume;

    public OpSoundAdjust(int index, int volume) {
        this.index = index;
        this.volume = volume;
    }
}
