package com.talvatia.pay.http.model;

/**
 * 摘	   要：快捷支付下单/短信应答(成功与否见HttpStatus)
 */
public class AllQuickOrderRes {
}
