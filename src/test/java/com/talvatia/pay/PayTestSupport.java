/*
 * Shared test helpers. One StubGateway is started per JVM, and every environment URL property and
 * the SDK key property point at it. Other helpers pump the Robolectric main looper until a
 * condition holds, turn a DataManager callback into a blocking call, and build a fixed order.
 */
package com.talvatia.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvatia.gateway.StubGateway;
import com.talvatia.pay.http.OnDataListener;
import com.talvatia.pay.lib.httplibrary.okhttp.HttpStatus;
import com.talvatia.pay.sdk.FUPayParamModel;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * 摘	   要：测试共用：替身网关、等待主线程回调、订单
 */
public class PayTestSupport {
    private static StubGateway gateway;

    /** 启动替身网关,三个环境和SDK私钥都指向它 */
    public static synchronized StubGateway gateway() throws Exception {
        // The gateway starts once, but the properties are reset on every call, which restores them
        // after a test overrides one.
        if (gateway == null) {
            gateway = StubGateway.start();
        }
        for (String env : new String[]{"dev", "uat", "pro"}) {
            System.setProperty("talvatia.pay.url." + env, gateway.url());
        }
        System.setProperty("talvatia.pay.rsa.key", gateway.sdkPrivateKey());
        return gateway;
    }

    /** 运行主线程任务直到条件成立 */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 3000 rounds, each advancing looper time 10 ms and sleeping 5 ms, so at least 15 s
        // pass before failing. The sleep gives OkHttp threads time to answer.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 3000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    @SuppressWarnings("rawtypes")
    public static HttpStatus call(Consumer<OnDataListener> request) throws InterruptedException {
        // The one-slot array lets the lambda store the status. await returns once the main-thread
        // callback has run.
        HttpStatus[] result = new HttpStatus[1];
        request.accept(status -> result[0] = status);
        await(() -> result[0] != null);
        return result[0];
    }

    public static FUPayParamModel order(String orderId) {
        FUPayParamModel model = new FUPayParamModel();
        model.mchntCd = "0002900F0313432";
        model.orderId = orderId;
        model.orderDate = "20261210";
        model.orderAmt = 10000;
        model.goodsName = "测试商品";
        model.appScheme = "fuioupay://0002900f0313432/01";
        return model;
    }

    /** 付款人在支付App里打开支付地址 */
    public static String open(String url) throws Exception {
        // A plain GET through java.net.URL. The page body is read fully and decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
