package com.talvatia.pay.http.model;

/**
 * 摘	   要：分期短信应答(成功与否见HttpStatus)
 */
public class AllInstalSmsRes {
}
