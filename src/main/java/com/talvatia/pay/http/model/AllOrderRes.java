package com.talvatia.pay.http.model;

/**
 * 摘	   要：预下单应答(成功与否见HttpStatus)
 */
public class AllOrderRes {
}
