/*
 * Public entry point whose static methods set the environment, the WeChat app id and the
 * result-page option, then start a payment. Each one delegates to LMAppConfig or to the
 * FUPayManager singleton. Set the WeChat app id before any WeChat payment, because WxPay and
 * WXPayEntryActivity read it from FUPayManager.
 */
package com.talvatia.pay.sdk;

import android.app.Activity;

import com.talvatia.pay.LMAppConfig;

/**
 * 摘	   要：SDK入口
 */
public class FUPaySDK {

    public static void setPayEnvType(EnvType envType) {
        LMAppConfig.setEnvType(envType);
    }

    public static void initWXApi(String wxAppId) {
        FUPayManager.getInstance().setWxAppId(wxAppId);
    }

    /**
     * @param show true：回调前先展示支付结果页面
     */
    public static void setShowFUResultView(boolean show) {
        FUPayManager.getInstance().setShowResultView(show);
    }

    public static void startPayType(Activity activity, FUPayType payType, FUPayParamModel model, FUPayCallBack callBack) {
        FUPayManager.getInstance().startPay(activity, payType, model, callBack);
    }
}
