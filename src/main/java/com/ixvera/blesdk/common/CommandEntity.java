/*
 * Declares how one command is turned into bytes and back. An implementation reports its command
 * ID, a bit-flag word and whether a reply is expected, encodes a request into Nordic BLE `Data`,
 * and decodes a `DecoderData` into the reply type. `Default` stores the first three as final
 * fields.
 */
package com.ixvera.blesdk.common;

import com.ixvera.blesdk.profile.data.DecoderData;

import no.nordicsemi.android.ble.data.Data;

public interface CommandEntity<T, V> {
    /**
     * Flags are distinct bits and can be combined with OR. For example, a GPS entity that also
     * carries a common result has flag `0x2 | 0x8` = `0xA`.
     */
    int FLAG_GPS_ENTITY = 0x2;
    int FLAG_SUPPORT_ASYNC = 0x4;
    int FLAG_WITH_COMMON_RESULT = 0x8;

    int getCmdID();

    int getFlag();

    boolean isNeedReply();

    Data encode(T request);

    V decode(DecoderData decoderData);

    abstract class Default<T, V> implements CommandEntity<T, V> {
        public final int cmdId;
        public final boolean needReply;
        public final int flag;

        public Default(int cmdId, boolean needReply) {
            // Defaults the flag word to 0, meaning none of the flag bits are set.
            this(cmdId, needReply, 0);
        }

        @Override
        public int getCmdID() {
            return this.cmdId;
        }

        @Override
        public int getFlag() {
            return this.flag;
        }

        @Override
        public boolean isNeedReply() {
            return this.needReply;
        }

        public Default(int cmdId, boolean needReply, int flag) {
            this.cmdId = cmdId;
            this.needReply = needReply;
            this.flag = flag;
        }
    }
}
