/*
 * Receives WeChat's callback after a payment, forwards the result code to FUPayManager, then
 * closes. onCreate builds the WeChat API with the app id stored on FUPayManager and passes it the
 * launching intent, which dispatches to onReq or onResp. The activity finishes after either
 * callback, or at once when the intent is not handled.
 */
package com.talvatia.pay.lib.bank.activity.payresult;

import android.app.Activity;
import android.os.Bundle;

import com.talvatia.pay.sdk.FUPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 摘	   要：微信支付结果回调,App的 包名.wxapi.WXPayEntryActivity 继承本类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, FUPayManager.getInstance().getWxAppId());
        // If the intent is not handled, no callback is expected here, so the activity closes right
        // away.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are forwarded; any other response type just closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            FUPayManager.getInstance().onWxPayResp(resp.errCode);
        }
        finish();
    }
}
