// Stand-in for the Alipay SDK AlipayApi: registration is accepted and kept.
package com.alipay.sdk.app;

import android.content.Context;

public final class AlipayApi {
    static String appId;

    private AlipayApi() {
    }

    public static void registerApp(Context context, String id) {
        appId = id;
    }
}
