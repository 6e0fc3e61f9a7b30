/*
 * Enumerates the gateway endpoint paths. HttpUtils.asyncWithUri appends a constant's path to a
 * base URL and uses the constant's name as the request tag.
 */
package com.talvatia.pay.http;

/**
 * 摘	   要：网关接口路径
 */
public enum HttpUri {
    ALL_ORDER("/allpay/order"),
    ALL_PAY("/allpay/pay"),
    ALL_QUERY("/allpay/query"),
    ALL_QUICK_BIN("/allpay/quick/bin"),
    ALL_QUICK_BIND("/allpay/quick/bind"),
    ALL_QUICK_LIMIT("/allpay/quick/limit"),
    ALL_QUICK_ORDER("/allpay/quick/order"),
    ALL_QUICK_SMS("/allpay/quick/sms"),
    ALL_INSTAL_LIST("/allpay/instal/list"),
    ALL_INSTAL_RATE("/allpay/instal/rate"),
    ALL_INSTAL_SMS("/allpay/instal/sms");

    public final String path;

    HttpUri(String path) {
        this.path = path;
    }
}
