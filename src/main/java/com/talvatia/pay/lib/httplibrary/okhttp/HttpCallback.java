/*
 * Request callback. onHttpStart is an optional no-op hook, and onResponse must be implemented.
 */
package com.talvatia.pay.lib.httplibrary.okhttp;

/**
 * 摘	   要：请求回调,onResponse在主线程
 */
public abstract class HttpCallback {

    public void onHttpStart() {
    }

    public abstract void onResponse(HttpStatus status);
}
