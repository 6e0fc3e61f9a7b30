/*
 * Order parameters a caller fills in before starting a payment. Amounts are in fen, and
 * miniprogramType is a string that WxPay parses as an integer.
 */
package com.talvatia.pay.sdk;

/**
 * 摘	   要：支付订单参数
 */
public class FUPayParamModel {
    public String mchntCd;
    /** 金额(分) */
    public long orderAmt;
    public String orderId;
    public String orderDate;
    public String pageNotifyUrl;
    public String backNotifyUrl;
    public String goodsName;
    public String goodsDetail;
    public String orderTmStart;
    public String orderTmEnd;
    /** 微信小程序类型：0 正式版,1 开发版,2 体验版 */
    public String miniprogramType;
    /** 银行App支付后返回本App的scheme */
    public String appScheme;
    public String order_token;
    public String feeType;
    public String app_id;
}
