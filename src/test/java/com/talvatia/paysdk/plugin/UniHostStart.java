/*
 * Acts as the uni-app host for a plugin module under Robolectric. createModule builds the module
 * class named in the bundled plugin manifest and attaches a page instance. call invokes a
 * @UniJSMethod by name with a JSON argument and a callback. The start test uses both, taking the
 * method and JSON from system properties. It then pumps the main looper until the callback
 * arrives, handling launched activities and dialogs along the way; AllPayModuleTest reuses
 * createModule and call.
 */
package com.talvatia.paysdk.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvatia.pay.PayTestSupport;
import com.talvatia.pay.lib.quickpay.help.QuickPayHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

/**
 * 摘	   要：启动示例,做uni-app宿主的那部分：按assets/dcloud_uniplugins.json创建模块,调用命令行给出的@UniJSMethod,打印回调的JSON。
 * mvn -B test -Dtest=UniHostStart -Dmethod=goPay -Djson='{...}'
 * goPay时启动替身网关并把设置指向它;付款人在支付App里付款这一步它不做：对话框出现时按返回,拉起支付App后回到页面。
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostStart {

    /**
     * Only the first plugin of the first nativePlugins entry is used. Its class needs a public
     * no-argument constructor, and mUniSDKInstance is set here so the module's instance wraps this
     * activity before any JS method runs.
     */
    static UniDestroyableModule createModule(Activity activity) throws Exception {
        JSONObject plugin = JSON.parseObject(QuickPayHelp.getFromAssets(activity, "dcloud_uniplugins.json"))
                .getJSONArray("nativePlugins").getJSONObject(0).getJSONArray("plugins").getJSONObject(0);
        UniDestroyableModule module = (UniDestroyableModule) Class.forName(plugin.getString("class"))
                .getDeclaredConstructor().newInstance();
        module.mUniSDKInstance = new UniSDKInstance(activity);
        return module;
    }

    /**
     * Lookup needs a public method taking exactly (JSONObject, UniJSCallback). A matching method
     * without the annotation is refused, because a page could not call it. Exceptions thrown
     * inside the method come back wrapped in InvocationTargetException.
     */
    static void call(UniDestroyableModule module, String method, String json, UniJSCallback callback) throws Exception {
        Method jsMethod = module.getClass().getMethod(method, JSONObject.class, UniJSCallback.class);
        if (!jsMethod.isAnnotationPresent(UniJSMethod.class)) {
            throw new NoSuchMethodException(method + " is not a @UniJSMethod");
        }
        jsMethod.invoke(module, JSON.parseObject(json), callback);
    }

    @Test
    public void start() throws Exception {
        // With no properties given, it calls decrypt with an empty JSON object.
        String method = System.getProperty("method", "decrypt");
        String json = System.getProperty("json", "{}");
        if (method.equals("goPay")) {
            System.out.println("stand-in gateway: " + PayTestSupport.gateway().url());
        }
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        List<Object> answers = new ArrayList<>();
        call(createModule(page.get()), method, json, data -> {
            answers.add(data);
            System.out.println("callback: " + JSON.toJSONString(data));
        });
        // Each round advances the main looper's clock by 10 ms and sleeps 5 ms of real time for
        // background threads. The wait ends at the first callback or after 3000 rounds, about 30 s
        // of looper time and 15 s of sleep.
        for (int i = 1; answers.isEmpty() && i <= 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getNextStartedActivity removes the intent it returns, so each launch is answered by
            // one pause and resume.
            Intent opened = shadowOf(page.get()).getNextStartedActivity();
            if (opened != null) {
                System.out.println("opened: " + opened.getDataString() + " (the payer comes back without paying)");
                page.pause().resume();
            } else if (i % 100 == 0 && dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                System.out.println("dialog: " + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() + " "
                        + shadowOf((AlertDialog) dialog).getMessage() : "card form") + " (back)");
                dialog.cancel();
            }
        }
    }
}
