// Stand-in for the type-0 SDK's remote-controller list reply.
package com.ixvera.blesdk.common.value;

import java.util.ArrayList;
import java.util.List;

public class OpRemoteController {
    public final List<KeyInfo> infos = new ArrayList<>();
    public final int capacity;

    public OpRemoteController(int capacity) {
        this.capacity = capacity;
    }

    public static class KeyInfo {
        public final int id;
        public final int keyCount;
        public final int index;
        public final int prop;

        public KeyInfo(int id, int keyCount, int index, int prop) {
            this.id = id;
            this.keyCount = keyCount;
            this.index = index;
            this.prop = prop;
        }
    }
}
