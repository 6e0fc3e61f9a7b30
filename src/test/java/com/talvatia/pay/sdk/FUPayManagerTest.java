/*
 * End-to-end Robolectric tests of FUPayManager through FUPaySDK, using a real Activity and
 * StubGateway. Each test starts a payment and drives choice lists, the card form, launched intents
 * and WeChat responses. It then checks the single result string "isSuc code msg". Because every
 * gateway answer arrives asynchronously, helpers wait on the main looper for a dialog or a started
 * intent before acting.
 */
package com.talvatia.pay.sdk;

import static com.talvatia.pay.PayTestSupport.await;
import static com.talvatia.pay.PayTestSupport.gateway;
import static com.talvatia.pay.PayTestSupport.open;
import static com.talvatia.pay.PayTestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.gateway.StubGateway;
import com.talvatia.pay.bank.lib.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class FUPayManagerTest {
    private static final String ICBC_CARD = "6222020200112233445";
    /**
     * Collects callback results. result() requires that exactly one arrived.
     */
    private final List<String> results = new ArrayList<>();
    private StubGateway gateway;
    private ActivityController<Activity> page;

    @Before
    public void setUp() throws Exception {
        gateway = gateway();
        // setup() moves the activity through create, start and resume, so it can act as the paying
        // activity.
        page = Robolectric.buildActivity(Activity.class).setup();
        FUPaySDK.initWXApi("wx8a3f5c2e1b7d9046");
        // Result dialogs are off so results arrive directly. One test turns them back on.
        FUPaySDK.setShowFUResultView(false);
    }

    private void start(FUPayType payType, String orderId) {
        results.clear();
        FUPaySDK.startPayType(page.get(), payType, order(orderId), (isSuc, msg, code) -> results.add(isSuc + " " + code + " " + msg));
    }

    private String result() throws Exception {
        await(() -> !results.isEmpty());
        // Drains the looper once more, so a duplicate callback would fail the size check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    private Intent started() throws Exception {
        Intent[] intent = new Intent[1];
        // Polls for the next intent the activity started, such as a bank app or WeChat launch.
        await(() -> (intent[0] = shadowOf(page.get()).getNextStartedActivity()) != null);
        return intent[0];
    }

    private void choose(int item) throws Exception {
        await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Skips ProgressDialog, which is an AlertDialog subclass, so a loading indicator is
            // never clicked in place of a choice list.
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private Dialog cardForm(String cardNo) throws Exception {
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Recognises the card form by its card-number field.
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.talvatia_et_card_no) != null;
        });
        Dialog form = ShadowDialog.getLatestDialog();
        set(form, R.id.talvatia_et_card_no, cardNo);
        set(form, R.id.talvatia_et_name, "张三");
        set(form, R.id.talvatia_et_id_no, "110101199003071234");
        set(form, R.id.talvatia_et_mobile, "13800138000");
        return form;
    }

    private static void set(Dialog form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** 填卡、取验证码并以orderId的验证码(或code)支付 */
    private void payByCard(Dialog form, String orderId, String code) throws Exception {
        form.findViewById(R.id.talvatia_btn_get_code).performClick();
        // The form requests a code only after the bin lookup succeeds. Waiting on the gateway's
        // record therefore waits for that whole chain.
        await(() -> gateway.smsCode(orderId) != null);
        set(form, R.id.talvatia_et_ver_cd, code != null ? code : gateway.smsCode(orderId));
        form.findViewById(R.id.talvatia_btn_pay).performClick();
    }

    /** 模拟手机上装有微信(签名与微信SDK校验的一致) */
    private void installWeChat() throws Exception {
        try (InputStream in = PayResp.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            // ISO-8859-1 maps each byte to one char, so the hex run in the class bytes can be
            // matched as text.
            Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            assertTrue(cert.find());
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            // The package is signed with the matched certificate.
            weChat.signatures = new Signature[]{new Signature(cert.group())};
            weChat.applicationInfo = new ApplicationInfo();
            weChat.applicationInfo.packageName = weChat.packageName;
            weChat.applicationInfo.metaData = new Bundle();
            weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayUI");
            shadowOf(page.get().getPackageManager()).installPackage(weChat);
        }
    }

    /** 微信支付完成后打开 包名.wxapi.WXPayEntryActivity 的Intent */
    private static Intent wxPayResp(int errCode) {
        PayResp resp = new PayResp();
        // FUPayManager.onWxPayResp treats errCode 0 as query, -2 as cancel and anything else as
        // failure.
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        return new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 1, "com.tencent.mm"));
    }

    @Test
    public void allPayChoosingBankIsPaidWhenPayerIsBack() throws Exception {
        start(FUPayType.ALL_PAY, "PF-ALL");
        // The choice list starts from the second constant, hence ordinal() - 1.
        choose(FUPayType.ICBC.ordinal() - 1);
        Intent bankApp = started();
        assertEquals(Intent.ACTION_VIEW, bankApp.getAction());
        // Opening the launched URL pays the order on the gateway. The page names the app scheme to
        // return to.
        assertEquals("支付成功，返回 fuioupay://0002900f0313432/01", open(bankApp.getDataString()));
        // Pause followed by resume stands for the payer coming back, which makes the manager query
        // the order.
        page.pause().resume();
        assertEquals("true 0000 支付成功", result());
        // curPayType now holds the chosen type rather than ALL_PAY.
        assertEquals(FUPayType.ICBC, FUPayManager.getInstance().getCurPayType());
    }

    @Test
    public void wxPayIsPaidThroughAppsWXPayEntryActivity() throws Exception {
        installWeChat();
        start(FUPayType.WX, "PF-WX");
        assertEquals("com.tencent.mm", started().getComponent().getPackageName());
        // The order is paid on the gateway first, because errCode 0 only triggers a query.
        open(gateway.payUrl("PF-WX"));
        // Starting the entry activity with the response intent delivers errCode 0, and the paid
        // order then queries as paid.
        Robolectric.buildActivity(xer.client.wxapi.WXPayEntryActivity.class, wxPayResp(0)).setup();
        assertEquals("true 0000 支付成功", result());
    }

    @Test
    public void wxNotInstalledFailsAndCancelInWeChatCancels() throws Exception {
        start(FUPayType.WX, "PF-WX-NONE");
        // With no WeChat package installed, openPayApp fails and the result has code -1.
        assertEquals("false -1 未安装微信", result());

        installWeChat();
        start(FUPayType.WX, "PF-WX-CANCEL");
        started();
        Robolectric.buildActivity(com.talvatia.courier.wxapi.WXPayEntryActivity.class, wxPayResp(-2)).setup();
        // errCode -2 ends as a user cancel without querying.
        assertEquals("false -2 用户取消支付", result());
    }

    @Test
    public void quickPayWithIssuedCodeIsPaid() throws Exception {
        start(FUPayType.QUICK_PAY, "PF-QUICK");
        Dialog form = cardForm(ICBC_CARD);
        payByCard(form, "PF-QUICK", null);
        // The bin lookup has labelled the bank and card type in the form.
        assertEquals("中国工商银行 借记卡", ((TextView) form.findViewById(R.id.talvatia_tv_bank)).getText().toString());
        assertEquals("true 0000 支付成功", result());
    }

    @Test
    public void quickPayWrongCodeFailsAndEmptyCardNumberSendsNothing() throws Exception {
        start(FUPayType.QUICK_PAY, "PF-WRONG");
        payByCard(cardForm(ICBC_CARD), "PF-WRONG", "12345");
        // The gateway's error code and message pass straight through to the callback.
        assertEquals("false 4001 短信验证码错误", result());

        start(FUPayType.QUICK_PAY, "PF-EMPTY");
        Dialog form = cardForm("");
        form.findViewById(R.id.talvatia_btn_get_code).performClick();
        // An empty card number only shows a toast, and the gateway never issues a code.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        assertNull(gateway.smsCode("PF-EMPTY"));
        // cancel() fires the form's cancel listener, which ends the payment.
        form.cancel();
        assertEquals("false -2 用户取消支付", result());
    }

    @Test
    public void installPayChoosingCountIsPaid() throws Exception {
        start(FUPayType.INSTALL_PAY, "PF-INSTAL");
        // Picks the second bank, then the second instalment count.
        choose(1);
        choose(1);
        Dialog form = cardForm("4367420012345678");
        set(form, R.id.talvatia_et_cvn, "123/1228");
        payByCard(form, "PF-INSTAL", null);
        assertEquals("true 0000 支付成功", result());
    }

    @Test
    public void pageRecreatedWithResultViewCancels() throws Exception {
        FUPaySDK.setShowFUResultView(true);
        start(FUPayType.ALL_PAY, "PF-RECREATE");
        // recreate destroys the paying activity, so onActivityDestroyed cancels. The test expects
        // one result even with the result view on.
        page.recreate();
        assertEquals("false -2 用户取消支付", result());
    }
}
