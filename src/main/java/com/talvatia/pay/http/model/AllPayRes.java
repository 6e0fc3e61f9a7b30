/*
 * Pay response model. pay_url serves URL-based methods, the WeChat fields feed a PayReq, and the
 * mini program fields feed a mini program launch in WxPay.
 */
package com.talvatia.pay.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 摘	   要：支付应答：App支付时带拉起支付App所需的字段
 */
public class AllPayRes {
    public String resp_code;
    public String resp_desc;
    /** 银行、支付宝、云闪付的支付地址 */
    public String pay_url;
    /** 微信支付 */
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    /**
     * Maps the JSON key package, which is a Java keyword, onto this field.
     */
    @SerializedName("package")
    public String packageValue;
    /** 微信小程序 */
    public String mini_user_name;
    public String mini_path;
}
