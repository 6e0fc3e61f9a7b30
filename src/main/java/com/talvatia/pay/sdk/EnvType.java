package com.talvatia.pay.sdk;

/**
 * 摘	   要：支付环境
 */
public enum EnvType {
    DEV,
    UAT,
    PRO
}
