// Stand-in for the type-0 SDK's encoded command bytes.
package com.ixvera.blesdk.profile.data;

public class EncoderData extends DataWithOffset {
    public EncoderData(byte[] data) {
        super(data);
    }
}
