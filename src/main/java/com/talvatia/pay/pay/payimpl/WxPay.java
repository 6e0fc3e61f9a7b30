/*
 * Launches WeChat for either a direct app payment or a mini program payment, depending on the pay
 * type given to the constructor. The WeChat app id comes from FUPayManager, so it must be set
 * through FUPaySDK.initWXApi first. The request fields come from the gateway's AllPayRes. The
 * method returns null when sendReq succeeds and a message otherwise.
 */
package com.talvatia.pay.pay.payimpl;

import android.app.Activity;
import android.text.TextUtils;

import com.talvatia.pay.http.model.AllPayRes;
import com.talvatia.pay.pay.BaseFUPay;
import com.talvatia.pay.sdk.FUPayManager;
import com.talvatia.pay.sdk.FUPayParamModel;
import com.talvatia.pay.sdk.FUPayType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 摘	   要：微信支付(WX)及微信小程序支付(WX_MINI_PROGRAM)
 */
public class WxPay extends BaseFUPay {

    public WxPay(FUPayType payType) {
        super(payType);
    }

    @Override
    public String openPayApp(Activity activity, FUPayParamModel model, AllPayRes res) {
        String appId = FUPayManager.getInstance().getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        if (!api.isWXAppInstalled()) {
            return "未安装微信";
        }
        // Registration runs only after the install check passes.
        api.registerApp(appId);
        BaseReq req;
        if (payType == FUPayType.WX_MINI_PROGRAM) {
            WXLaunchMiniProgram.Req mini = new WXLaunchMiniProgram.Req();
            mini.userName = res.mini_user_name;
            mini.path = res.mini_path;
            // A null or empty type falls back to 0. Any other value must parse as an integer, so
            // "2" gives 2, while a non-numeric value throws NumberFormatException.
            mini.miniprogramType = TextUtils.isEmpty(model.miniprogramType) ? 0 : Integer.parseInt(model.miniprogramType);
            req = mini;
        } else {
            PayReq pay = new PayReq();
            pay.appId = res.appid;
            pay.partnerId = res.partnerid;
            pay.prepayId = res.prepayid;
            pay.packageValue = res.packageValue;
            pay.nonceStr = res.noncestr;
            pay.timeStamp = res.timestamp;
            pay.sign = res.sign;
            req = pay;
        }
        return api.sendReq(req) ? null : "微信支付请求发送失败";
    }
}
