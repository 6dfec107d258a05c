/*
 * An activity that receives WeChat responses. Both onCreate and onNewIntent hand the intent to the
 * app's shared IWXAPI, which calls back into onResp on this handler. Pay responses are republished
 * as a PayEvent on the default EventBus. The activity then closes, whatever the response type.
 */
package com.velvomex.smartbike.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.velvomex.smartbike.App
import com.velvomex.smartbike.util.PayEvent
import org.greenrobot.eventbus.EventBus

/**
 * description：微信支付返回结果
 * */
class WXPayEntryActivity : AppCompatActivity(),IWXAPIEventHandler {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().getWxApi().handleIntent(intent, this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates the stored intent so getIntent returns this newest delivery rather than the one
        // that started the activity.
        setIntent(intent)
        App.getInstance().getWxApi().handleIntent(intent, this)
    }

    override fun onReq(p0: BaseReq?) {
    }

    override fun onResp(baseResp: BaseResp?) {
        if (null != baseResp) {
            if(baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX){
                // The cast is reached only after the type check matches COMMAND_PAY_BY_WX;
                // subscribers receive the prepay id with the SDK error code.
                EventBus.getDefault().post(PayEvent((baseResp as PayResp).prepayId, baseResp.errCode))
            }
        }
        // Runs for null and non-pay responses as well, so the activity never stays open after a
        // response.
        finish()
    }


}
