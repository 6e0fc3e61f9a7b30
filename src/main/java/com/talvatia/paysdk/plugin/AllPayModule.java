/*
 * Exposes two JavaScript-callable methods to a uni-app page. goPay copies a JSON order into a
 * payment parameter model, sets the SDK's global environment and channel, and starts payment on
 * the main thread after a short delay. The outcome reaches the page through the JS callback.
 * decrypt passes a key and data to a helper and returns its string. The chosen channel is kept in
 * a module field that goPay writes and its delayed task reads.
 */
package com.talvatia.paysdk.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.pay.sdk.EnvType;
import com.talvatia.pay.sdk.FUPayCallBack;
import com.talvatia.pay.sdk.FUPayParamModel;
import com.talvatia.pay.sdk.FUPaySDK;
import com.talvatia.pay.sdk.FUPayType;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

public class AllPayModule extends UniDestroyableModule {
    /**
     * Starts as the aggregate type. Each goPay call overwrites it, and the delayed payment task
     * reads it.
     */
    FUPayType curFuPayType = FUPayType.ALL_PAY;

    @UniJSMethod(uiThread = true)
    public void goPay(JSONObject jsonObject, final UniJSCallback jsCallback) {

        // Payment needs an Activity to launch from. With any other context the method does
        // nothing, and jsCallback is never invoked.
        if (mUniSDKInstance.getContext() instanceof Activity) {
            String merchantId = jsonObject.getString("merchantId");//商户号
            String orderDate = jsonObject.getString("orderDate");//订单日期
            String orderId = jsonObject.getString("orderId");//订单号
            String goodName = jsonObject.getString("goodName");//货物名称
            String goodDetail = jsonObject.getString("goodDetail");//货物描述
            String frontUrl = jsonObject.getString("frontUrl");//页面端跳转地址
            String backUrl = jsonObject.getString("backUrl");//通知地址
            String startTime = jsonObject.getString("startTime");//支付开始时间
            String endTime = jsonObject.getString("endTime");//支付结束时间
            String wxappid = jsonObject.getString("wxappid");
            String token = jsonObject.getString("token");
            // payDev and orderAmt are unboxed to primitives, so a missing key throws a
            // NullPointerException instead of falling back to a default.
            int payDev = jsonObject.getInteger("payDev");
            long orderAmt = jsonObject.getLong("orderAmt");//金额
            String payType = jsonObject.getString("payType");//支付类型
            String miniprogramType = jsonObject.getString("miniprogramType");//小程序Type
            final FUPayParamModel payModel = new FUPayParamModel();
            payModel.mchntCd = merchantId;
            payModel.orderAmt = orderAmt;
            payModel.orderId = orderId;
            payModel.pageNotifyUrl = frontUrl;//页面端跳转地址
            payModel.backNotifyUrl = backUrl;//后台通知地址
            payModel.goodsName = goodName;
            payModel.goodsDetail = goodDetail;
            payModel.orderDate = orderDate;
            payModel.orderTmStart = startTime;//支付开始时间
            payModel.orderTmEnd = endTime;//支付交易结束时间
            //微信小程序环境配置
            payModel.miniprogramType = miniprogramType;
            // merchantId must be non-null here. It is lowercased into the return scheme, so
            // merchant id "M01" contributes "m01".
            payModel.appScheme = "fuioupay://" + merchantId.toLowerCase() + "/01";//跳转自己scheme拉起
            // 0 selects DEV and 1 selects UAT. Any other value, such as 2 or -1, selects PRO. The
            // setting is static, so it applies to later payments too.
            if (payDev == 0) {
                FUPaySDK.setPayEnvType(EnvType.DEV);
            } else if (payDev == 1) {
                FUPaySDK.setPayEnvType(EnvType.UAT);
            } else {
                FUPaySDK.setPayEnvType(EnvType.PRO);
            }

            // The app id is registered before payment is posted, so it is in place when the SDK
            // starts.
            FUPaySDK.initWXApi(wxappid);//注册微信
            final FUPayCallBack payCallBack = new FUPayCallBack() {
                @Override
                public void payResultCallBack(boolean isSuc, String msg, String code) {
                    // For isSuc=false, code "E1" and msg "fail", the message is
                    // "isSuc=false\ncode=E1\nmsg=fail". The page gets this text plus the boolean
                    // under "result".
                    String result = "isSuc=" + isSuc + "\ncode=" + code + "\nmsg=" + msg;
                    FyLogUtils.d(result);
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("result", isSuc);
                    resultJson.put("message", result);
                    jsCallback.invoke(resultJson);
                }
            };
            // Matching is exact and case-sensitive. A null, unknown or lowercase value such as
            // "wx" falls through to ALL_PAY.
            if ("UNPAY".equals(payType)) {
                curFuPayType = FUPayType.UNPAY;
            } else if ("CMB".equals(payType)) {
                curFuPayType = FUPayType.CMB;
            } else if ("ICBC".equals(payType)) {
                curFuPayType = FUPayType.ICBC;
            } else if ("CCB".equals(payType)) {
                curFuPayType = FUPayType.CCB;
            } else if ("ABC".equals(payType)) {
                curFuPayType = FUPayType.ABC;
            } else if ("WX".equals(payType)) {
                curFuPayType = FUPayType.WX;
            } else if ("ALIPAY".equals(payType)) {
                curFuPayType = FUPayType.ALIPAY;
            } else if ("ALIPAYJL".equals(payType)) {
                curFuPayType = FUPayType.ALIPAYJL;
            } else if ("WX_MINI_PROGRAM".equals(payType)) {
                curFuPayType = FUPayType.WX_MINI_PROGRAM;
            } else if ("QUICK_PAY".equals(payType)) {
                curFuPayType = FUPayType.QUICK_PAY;
            } else if ("INSTALL_PAY".equals(payType)) {
                curFuPayType = FUPayType.INSTALL_PAY;
            } else if ("BOC".equals(payType)) {
                curFuPayType = FUPayType.BOC;
            } else {
                curFuPayType = FUPayType.ALL_PAY;
            }
            //如不需要展示结果页面，传入false
            FUPaySDK.setShowFUResultView(true);
            payModel.order_token = token;//token
            //聚合支付:FUPayType.ALL_PAY,微信：FUPayType.WX,支付宝:FUPayType.ALIPAY
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the task runs, not when it is posted. A second goPay
                    // within the 100 ms delay therefore changes the channel this task uses.
                    FUPaySDK.startPayType(((Activity) mUniSDKInstance.getContext()), curFuPayType, payModel, payCallBack);
                }
            }, 100);
        }
    }


    /**
     * 解密接口
     */
    @UniJSMethod(uiThread = false)
    public void decrypt(JSONObject jsonObject, final UniJSCallback jsCallback) {
        String key = jsonObject.getString("key");//密钥
        String data = jsonObject.getString("data");//要解密的数据
        // TextUtils.isEmpty covers both null and "". Either input missing gives an empty "str"
        // without calling the helper.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            JSONObject resultJson = new JSONObject();
            resultJson.put("str", "");
            jsCallback.invoke(resultJson);
        } else {
            // Whatever the helper returns, null included, is passed back unchanged under "str".
            String decryptStr = FyRSAUtils.decryptByRsaPri(data, key);
            JSONObject resultJson = new JSONObject();
            resultJson.put("str", decryptStr);
            jsCallback.invoke(resultJson);
        }

    }

    /**
     * The module holds no resources, so there is nothing to release here.
     */
    @Override
    public void destroy() {

    }
}
