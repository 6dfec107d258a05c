// Stand-in for the one-click sign-in SDK's PreLoginResultListener: the result of number prefetching.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String errorMsg);
}
