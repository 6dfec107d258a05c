// Stand-in for WeChat OpenSDK WXAPIFactory: every pay request comes back cancelled (errCode -2) to WXPayEntryActivity.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static final String TYPE = "wxapi.type";
    private static final String ERR_CODE = "wxapi.errCode";
    private static final String ERR_STR = "wxapi.errStr";
    private static final String TRANSACTION = "wxapi.transaction";
    private static final String PREPAY_ID = "wxapi.prepayId";

    private static final int USER_CANCEL = -2;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Any request that is not a PayReq is refused with false here, while the real SDK
                // also sends other requests to WeChat, such as login and sharing.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(TYPE, req.getType());
                intent.putExtra(ERR_CODE, USER_CANCEL);
                intent.putExtra(ERR_STR, "用户取消");
                intent.putExtra(TRANSACTION, req.transaction);
                intent.putExtra(PREPAY_ID, ((PayReq) req).prepayId);
                app.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only intents carrying the extras that sendReq above writes are understood,
                // whereas the real SDK reads the extras that WeChat returns.
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || extras.getInt(TYPE) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = extras.getInt(ERR_CODE);
                resp.errStr = extras.getString(ERR_STR);
                resp.transaction = extras.getString(TRANSACTION);
                resp.prepayId = extras.getString(PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
