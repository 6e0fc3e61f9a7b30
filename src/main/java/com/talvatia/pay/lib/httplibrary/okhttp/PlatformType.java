package com.talvatia.pay.lib.httplibrary.okhttp;

/**
 * 摘	   要：请求平台：FY 网关(签名、加密应答)，WEB_CMB 招行网页(原样返回)
 */
public enum PlatformType {
    FY,
    WEB_CMB
}
