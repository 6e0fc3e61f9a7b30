/*
 * Helpers that create request parameters and post them asynchronously to a gateway endpoint
 * through the shared HttpManager.
 */
package com.talvatia.pay.http;

import com.talvatia.pay.lib.httplibrary.okhttp.HttpCallback;
import com.talvatia.pay.lib.httplibrary.okhttp.HttpManager;
import com.talvatia.pay.lib.httplibrary.okhttp.HttpParams;

/**
 * 摘	   要：网关请求工具
 */
public class HttpUtils {

    public static HttpParams getHttpParams() {
        return new HttpParams();
    }

    public static void asyncWithUri(String baseUrl, HttpUri uri, HttpParams params, HttpCallback callback) {
        // Tags the request with the constant's name, such as ALL_PAY, replacing any tag the caller
        // set.
        params.tag = uri.name();
        HttpManager.getInstance().fyPostAsync(baseUrl + uri.path, params, callback);
    }
}
