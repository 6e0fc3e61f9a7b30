/*
 * Callback that hands back a request's HttpStatus, whose obj carries the typed response.
 */
package com.talvatia.pay.http;

import com.talvatia.pay.lib.httplibrary.okhttp.HttpStatus;

/**
 * 摘	   要：数据回调,status.obj为T类型的应答
 */
public interface OnDataListener<T> {
    void callBack(HttpStatus status);
}
