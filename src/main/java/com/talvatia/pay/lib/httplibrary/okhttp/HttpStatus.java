/*
 * Result of a request: success flag, code, message, decrypted response text and parsed response
 * object.
 */
package com.talvatia.pay.lib.httplibrary.okhttp;

/**
 * 摘	   要：请求结果
 */
public class HttpStatus {
    public boolean success;
    public String code;
    public String msg;
    /** 解密后的应答报文 */
    public String decodeRSARspMsg;
    public Object obj;
}
