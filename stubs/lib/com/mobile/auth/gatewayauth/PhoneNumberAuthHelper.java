// Stand-in for the one-click sign-in SDK's PhoneNumberAuthHelper: every request fails, so the app falls back to SMS.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;
    private static final String CODE_NO_CARRIER_NETWORK = "600008";
    private static final String MSG_NO_CARRIER_NETWORK = "蜂窝网络未开启或不可用";

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private AuthRegisterXmlConfig xmlConfig;
    private String sdkInfo;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /**
     * The serviceType is ignored, and failure code 600008 always follows, whereas the SDK first
     * checks the device's cellular network.
     */
    public void checkEnvAvailable(int serviceType) {
        failToken();
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener preLoginListener) {
        // The timeout is ignored, and prefetching always fails with an empty vendor.
        main.post(() -> preLoginListener.onTokenFailed("", MSG_NO_CARRIER_NETWORK));
    }

    public void getLoginToken(Context context, int timeout) {
        failToken();
    }

    /**
     * This does nothing, since no sign-in page ever opens here.
     */
    public void quitLoginPage() {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    private void failToken() {
        TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        String ret;
        try {
            ret = new JSONObject().put("code", CODE_NO_CARRIER_NETWORK).put("msg", MSG_NO_CARRIER_NETWORK).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> l.onTokenFailed(ret));
    }
}
