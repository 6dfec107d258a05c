// Stand-in for the type-0 SDK's smart-music reply: the sound slots and the audio format accepted.
package com.ixvera.blesdk.common.value;

import java.util.ArrayList;
import java.util.List;

public class OpSmartMusic {
    public final int supportFormat;
    public final List<MusicInfo> musics = new ArrayList<>();

    public OpSmartMusic(int supportFormat) {
        this.supportFormat = supportFormat;
    }

    /** flag bit 0x01: the slot takes a user file; bit 0x40: the slot has no built-in sound. */
    public static class MusicInfo {
        public final int tag;
        public final int flag;
        /** the user file stored in the slot, "" for none */
        public String name = "";

        public MusicInfo(int tag, int flag) {
            this.tag = tag;
            this.flag = flag;
        }

        public boolean isUserDefined() {
            return !name.isEmpty();
        }

        public boolean hasPreset() {
            return (flag & 0x40) == 0;
        }

        public boolean supportUserDefined() {
            return (flag & 0x01) != 0;
        }
    }
}
