/*
 * Collects one request's form fields, JSON content fields, tag, signing flag and target platform.
 * The setters return this so that calls can be chained.
 */
package com.talvatia.pay.lib.httplibrary.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 摘	   要：请求参数：root为表单字段,content为报文字段(以JSON发送并签名)
 */
public class HttpParams {
    public final Map<String, String> root = new LinkedHashMap<>();
    public final Map<String, Object> content = new LinkedHashMap<>();
    public String tag;
    public boolean enableSign = true;
    public PlatformType platformType = PlatformType.FY;

    /**
     * Null values are dropped, so a null field is left out of the form instead of being sent.
     */
    public HttpParams put(String key, String value) {
        if (value != null) {
            root.put(key, value);
        }
        return this;
    }

    /**
     * Unlike put, this stores null values as they are.
     */
    public HttpParams putContent(String key, Object value) {
        content.put(key, value);
        return this;
    }

    /**
     * Adds the merchant code and the order id, skipping either one when it is null.
     */
    public HttpParams realPutRootInfo(String mchntCd, String orderId) {
        return put("mchnt_cd", mchntCd).put("order_id", orderId);
    }
}
