// Stand-in for the type-0 SDK's received reply bytes.
package com.ixvera.blesdk.profile.data;

public class DecoderData extends DataWithOffset {
    public DecoderData(byte[] data) {
        super(data);
    }
}
