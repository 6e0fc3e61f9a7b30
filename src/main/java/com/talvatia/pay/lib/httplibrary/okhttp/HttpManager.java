/*
 * Sends form-encoded POSTs with OkHttp and turns each reply into an HttpStatus that is handed to
 * the callback on the main thread. For gateway (non-WEB_CMB) requests, the content map is sent as
 * one JSON field and can be RSA-signed. The reply's resp_code decides success, and its message
 * field is decrypted with the same SDK private key. WEB_CMB requests skip signing and parsing, and
 * the raw body is passed back. Callbacks run through the main-looper Handler, so they fire only
 * while that looper runs, which is why the tests idle it.
 */
package com.talvatia.pay.lib.httplibrary.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvatia.pay.LMAppConfig;
import com.talvatia.paysdk.plugin.FyRSAUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 摘	   要：OkHttp请求管理,应答解密后在主线程回调
 */
public class HttpManager {
    /**
     * The gateway resp_code that means success. Any other code, including an empty one, counts as
     * failure.
     */
    public static final String CODE_SUCCESS = "0000";

    private static HttpManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lazily creates one shared instance. Because the method is synchronized, concurrent first
     * calls still get the same object.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public void fyPostAsync(String url, HttpParams params, HttpCallback callback) {
        // Called at once on the caller's thread. Every other callback path goes through post() to
        // the main thread.
        callback.onHttpStart();
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for a malformed URL, for example the empty string that
        // LMAppConfig gives when its property is unset. That case fails with code -1 and sends no
        // request.
        if (httpUrl == null) {
            post(callback, failure("-1", "网关地址无效：" + url));
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.root.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        if (params.platformType != PlatformType.WEB_CMB) {
            // The content map becomes a single JSON string. When signing is enabled, the same
            // string is both sent and signed.
            String content = new JSONObject(params.content).toString();
            body.add("content", content);
            if (params.enableSign) {
                body.add("sign", FyRSAUtils.signByRsaPri(content, LMAppConfig.getRsaPrivateKey()));
            }
        }
        Request request = new Request.Builder().url(httpUrl).tag(params.tag).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors map to code -1, with the exception text after 网络请求失败.
                post(callback, failure("-1", "网络请求失败：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                // Starts as a failure carrying the HTTP status. A non-2xx reply keeps it, for
                // example code "500" with msg "HTTP 500".
                HttpStatus status = failure(String.valueOf(response.code()), "HTTP " + response.code());
                if (response.isSuccessful() && params.platformType == PlatformType.WEB_CMB) {
                    status.success = true;
                    status.obj = text;
                } else if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(text);
                        // optString returns "" for a missing resp_code, so a 2xx body without one
                        // is reported as failure.
                        status.code = json.optString("resp_code");
                        status.msg = json.optString("resp_desc");
                        status.success = CODE_SUCCESS.equals(status.code);
                        String message = json.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            // Only a non-empty message field is decrypted. The result goes to
                            // decodeRSARspMsg, and obj is left unset here.
                            status.decodeRSARspMsg = FyRSAUtils.decryptByRsaPri(message, LMAppConfig.getRsaPrivateKey());
                        }
                    } catch (JSONException e) {
                        // A 2xx body that is not JSON replaces the status with code -2 and
                        // includes the raw text.
                        status = failure("-2", "应答无法解析：" + text);
                    }
                }
                post(callback, status);
            }
        });
    }

    /**
     * Sets only code and msg. success and obj are left untouched.
     */
    private static HttpStatus failure(String code, String msg) {
        HttpStatus status = new HttpStatus();
        status.code = code;
        status.msg = msg;
        return status;
    }

    private void post(HttpCallback callback, HttpStatus status) {
        handler.post(() -> callback.onResponse(status));
    }
}
