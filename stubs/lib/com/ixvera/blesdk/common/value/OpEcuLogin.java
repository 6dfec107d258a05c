// Stand-in for the type-0 SDK's login request (the two nonces).
package com.ixvera.blesdk.common.value;

public class OpEcuLogin {
    public final long appNonce;
    public final long ecuNonce;

    public OpEcuLogin(long appNonce, long ecuNonce) {
        this.appNonce = appNonce;
        this.ecuNonce = ecuNonce;
    }
}
