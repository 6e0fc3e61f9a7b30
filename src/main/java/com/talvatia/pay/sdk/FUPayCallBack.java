/*
 * Callback the SDK uses to report a payment's outcome as a success flag, a message and a code.
 */
package com.talvatia.pay.sdk;

/**
 * 摘	   要：支付结果回调
 */
public interface FUPayCallBack {
    void payResultCallBack(boolean isSuc, String msg, String code);
}
