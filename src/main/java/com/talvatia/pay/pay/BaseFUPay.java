/*
 * Base payment method. It holds its FUPayType and opens the gateway's pay URL in whatever app
 * handles it. Subclasses that need another kind of launch override openPayApp.
 */
package com.talvatia.pay.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.talvatia.pay.http.model.AllPayRes;
import com.talvatia.pay.sdk.FUPayParamModel;
import com.talvatia.pay.sdk.FUPayType;

/**
 * 摘	   要：支付方式,默认打开网关返回的支付地址(云闪付、支付宝)
 */
public class BaseFUPay {
    protected final FUPayType payType;

    public BaseFUPay(FUPayType payType) {
        this.payType = payType;
    }

    /**
     * Returns the method's gateway code, for example CMB for FUPayType.CMB.
     */
    public String bankCode() {
        return payType.code;
    }

    /**
     * 拉起支付App
     * @return 失败原因,成功为null
     */
    public String openPayApp(Activity activity, FUPayParamModel model, AllPayRes res) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res.pay_url)));
            return null;
        } catch (ActivityNotFoundException e) {
            return "没有可打开支付地址的应用";
        }
    }
}
