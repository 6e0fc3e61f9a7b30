package com.talvatia.pay.http.model;

/**
 * 摘	   要：银行卡绑定应答(成功与否见HttpStatus)
 */
public class AllQuickBindRes {
}
