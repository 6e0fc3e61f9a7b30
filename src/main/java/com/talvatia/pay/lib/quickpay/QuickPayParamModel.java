/*
 * Card, holder and SMS-code fields that CardPayDialog fills. They are tied to the order through
 * fuPayParamModel.
 */
package com.talvatia.pay.lib.quickpay;

import com.talvatia.pay.sdk.FUPayParamModel;

/**
 * 摘	   要：快捷支付参数
 */
public class QuickPayParamModel {
    public FUPayParamModel fuPayParamModel;
    public String cardNo;
    public String mobile;
    /** 短信验证码 */
    public String verCd;
    public String name;
    public String idNo;
}
