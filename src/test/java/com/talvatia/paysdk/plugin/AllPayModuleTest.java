/*
 * Drives the pay module under Robolectric through the same reflective host helpers as
 * UniHostStart. One test runs a CCB goPay against the gateway from PayTestSupport and follows it
 * through the launched pay address, the return to the page and the result dialog. The other test
 * encrypts a text locally and checks that decrypt gives it back, and gives an empty string when
 * the key is empty. Callback answers are collected in call order in answers, so index 0 is the
 * first callback.
 */
package com.talvatia.paysdk.plugin;

import static com.talvatia.pay.PayTestSupport.await;
import static com.talvatia.pay.PayTestSupport.gateway;
import static com.talvatia.pay.PayTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

import io.dcloud.feature.uniapp.common.UniDestroyableModule;

@RunWith(RobolectricTestRunner.class)
public class AllPayModuleTest {
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void goPayAnswersPageAfterResultView() throws Exception {
        gateway();
        // Both URL properties get the same value, so the outcome does not depend on which one the
        // module reads for payDev 1.
        System.setProperty("talvatia.pay.url.dev", "http://127.0.0.1:1");
        System.setProperty("talvatia.pay.url.pro", "http://127.0.0.1:1");
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        UniHostStart.call(UniHostStart.createModule(page.get()), "goPay", "{\"merchantId\":\"0002900F0313432\","
                + "\"orderId\":\"PL-CCB\",\"orderDate\":\"20261210\",\"goodName\":\"测试商品\",\"payDev\":1,"
                + "\"orderAmt\":10000,\"payType\":\"CCB\",\"wxappid\":\"wx8a3f5c2e1b7d9046\"}", answers::add);
        await(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        assertEquals("支付成功，返回 fuioupay://0002900f0313432/01", open(shadowOf(page.get()).getNextStartedActivity().getDataString()));
        // Pausing and resuming the page plays the payer coming back from the pay app; the success
        // dialog is only awaited after that.
        page.pause().resume();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "支付成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // No callback may arrive while the dialog is showing; the answer is only expected once its
        // positive button is pressed.
        assertEquals(0, answers.size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !answers.isEmpty());
        gateway();
        assertEquals(true, ((JSONObject) answers.get(0)).getBoolean("result"));
        assertEquals("isSuc=true\ncode=0000\nmsg=支付成功", ((JSONObject) answers.get(0)).getString("message"));
    }

    @Test
    public void decryptKeyMadeHereAndEmptyKey() throws Exception {
        // With a 1024-bit key each RSA block is 128 bytes and PKCS#1 padding takes 11 of them, so
        // at most 117 plaintext bytes fit per block. The text is 5 Chinese characters at 3 UTF-8
        // bytes each plus 200 digits, 215 bytes. It is split 117 + 98 into two blocks, 256 bytes
        // of ciphertext, so decrypt must join more than one block.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String plain = "订单明细：" + "0123456789".repeat(20);
        byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i += 117) {
            data.write(cipher.doFinal(bytes, i, Math.min(117, bytes.length - i)));
        }
        JSONObject json = new JSONObject();
        // The private key goes out as Base64 of getEncoded, which for an RSA private key is its
        // PKCS#8 form.
        json.put("key", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        json.put("data", Base64.getEncoder().encodeToString(data.toByteArray()));
        UniDestroyableModule module = UniHostStart.createModule(Robolectric.buildActivity(Activity.class).setup().get());
        UniHostStart.call(module, "decrypt", json.toJSONString(), answers::add);
        // The same module and data are reused with an empty key; the assertion expects an empty
        // str, not an exception.
        json.put("key", "");
        UniHostStart.call(module, "decrypt", json.toJSONString(), answers::add);
        assertEquals(plain, ((JSONObject) answers.get(0)).getString("str"));
        assertEquals("", ((JSONObject) answers.get(1)).getString("str"));
    }
}
