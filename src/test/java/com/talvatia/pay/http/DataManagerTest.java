/*
 * Robolectric tests that call DataManager directly against StubGateway, awaiting each callback on
 * the main looper. They cover the quick path from pre-order through SMS code to payment and query,
 * and a refused wrong code. They also cover the card bin, bind, limit and SMS calls and the
 * instalment list, rate, SMS and pay calls. The last test checks the CMB web URL call and an
 * unreachable gateway. Each test uses its own order id, so SMS codes recorded by the gateway do
 * not mix.
 */
package com.talvatia.pay.http;

import static com.talvatia.pay.PayTestSupport.call;
import static com.talvatia.pay.PayTestSupport.gateway;
import static com.talvatia.pay.PayTestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talvatia.gateway.StubGateway;
import com.talvatia.pay.http.model.AllInstalListRes;
import com.talvatia.pay.http.model.AllInstalRateRes;
import com.talvatia.pay.http.model.AllPayRes;
import com.talvatia.pay.http.model.AllQueryRes;
import com.talvatia.pay.http.model.AllQuickBinRes;
import com.talvatia.pay.http.model.AllQuickLimitRes;
import com.talvatia.pay.lib.httplibrary.okhttp.HttpStatus;
import com.talvatia.pay.lib.installpay.InstallPayParamModel;
import com.talvatia.pay.lib.quickpay.QuickPayParamModel;
import com.talvatia.pay.pay.payimpl.InstallPay;
import com.talvatia.pay.pay.payimpl.QuickPay;
import com.talvatia.pay.sdk.EnvType;
import com.talvatia.pay.sdk.FUPayParamModel;
import com.talvatia.pay.sdk.FUPaySDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    /**
     * The card number the gateway's bin lookup maps to ins_cd 0801020000 with card_type 01.
     */
    private static final String ICBC_CARD = "6222020200112233445";
    private final DataManager dm = DataManager.getInstance();
    private StubGateway gateway;

    @Before
    public void setUp() throws Exception {
        // Reapplies the gateway URL and key properties before every test.
        gateway = gateway();
    }

    /**
     * Asserts that the pre-order succeeds, then fills the same card and holder fields for every
     * test.
     */
    private <T extends QuickPayParamModel> T card(T model, FUPayParamModel order) throws Exception {
        assertTrue(call(l -> dm.doAllOrder(order, l)).success);
        model.fuPayParamModel = order;
        model.cardNo = ICBC_CARD;
        model.mobile = "13800138000";
        model.name = "张三";
        model.idNo = "110101199003071234";
        return model;
    }

    @Test
    public void preOrderPayByCardWithIssuedCodeThenQueryShowsPaid() throws Exception {
        FUPayParamModel order = order("DM-PAY");
        QuickPayParamModel quick = card(new QuickPayParamModel(), order);
        // Before paying, the order queries as 0.
        assertEquals("0", ((AllQueryRes) call(l -> dm.doAllQuery(order, l)).obj).order_st);
        assertTrue(call(l -> dm.doAllQuickOrder(quick, l)).success);
        // The code is whatever the gateway recorded for this order id when the quick order was
        // placed.
        quick.verCd = gateway.smsCode("DM-PAY");

        // Quick pay passes the card model and null for the instalment argument.
        HttpStatus pay = call(l -> dm.doAllPay(new QuickPay(), order, quick, null, l));
        assertTrue(pay.msg, pay.success);
        assertEquals("0000", ((AllPayRes) pay.obj).resp_code);
        assertEquals(AllQueryRes.ST_PAID, ((AllQueryRes) call(l -> dm.doAllQuery(order, l)).obj).order_st);
    }

    @Test
    public void wrongCodeIsRefusedWithGatewayMessage() throws Exception {
        FUPayParamModel order = order("DM-WRONG");
        QuickPayParamModel quick = card(new QuickPayParamModel(), order);
        assertTrue(call(l -> dm.doAllQuickOrder(quick, l)).success);
        // This code differs from the one the gateway issued. The refusal's resp_desc appears as
        // msg and in the AllPayRes body, and the order stays unpaid.
        quick.verCd = "12345";

        HttpStatus pay = call(l -> dm.doAllPay(new QuickPay(), order, quick, null, l));
        assertFalse(pay.success);
        assertEquals("短信验证码错误", pay.msg);
        assertEquals("短信验证码错误", ((AllPayRes) pay.obj).resp_desc);
        assertEquals("0", ((AllQueryRes) call(l -> dm.doAllQuery(order, l)).obj).order_st);
    }

    @Test
    public void quickPayCardCalls() throws Exception {
        QuickPayParamModel quick = card(new QuickPayParamModel(), order("DM-CARD"));
        AllQuickBinRes bin = (AllQuickBinRes) call(l -> dm.doAllQuickBin(quick, l)).obj;
        assertEquals("0801020000", bin.ins_cd);
        assertEquals("01", bin.card_type);

        assertTrue(call(l -> dm.doAllQuickBind(quick, l)).success);
        // The bind call leaves the card recorded as bound on the gateway side.
        assertTrue(gateway.isBound(ICBC_CARD));

        AllQuickLimitRes limit = (AllQuickLimitRes) call(l -> dm.doAllQuickLimit(quick, l)).obj;
        assertEquals("中国工商银行", limit.lmt_list.get(0).name);
        assertEquals("5万/笔，5万/日", limit.lmt_list.get(0).limit);

        // The SMS call issues a code for this order.
        assertTrue(call(l -> dm.doAllQuickSms(quick, l)).success);
        assertNotNull(gateway.smsCode("DM-CARD"));

        // A card number the gateway does not know makes the bin lookup fail with the gateway's
        // message.
        quick.cardNo = "9999990000000000";
        HttpStatus unknown = call(l -> dm.doAllQuickBin(quick, l));
        assertFalse(unknown.success);
        assertEquals("不支持的银行卡", unknown.msg);
    }

    @Test
    public void instalmentCallsThenPay() throws Exception {
        FUPayParamModel order = order("DM-INSTAL");
        InstallPayParamModel install = card(new InstallPayParamModel(), order);
        AllInstalListRes list = (AllInstalListRes) call(l -> dm.doAllInstalList(install, l)).obj;
        assertEquals("中国建设银行", list.bank_list.get(1).bank_name);

        // The bank at index 1 of the list supplies the bank code for the rate call.
        install.bank_cd = list.bank_list.get(1).bank_cd;
        AllInstalRateRes rates = (AllInstalRateRes) call(l -> dm.doAllInstalRate(install, l)).obj;
        assertEquals("6", rates.rate_list.get(1).instal_num);
        // FUPayManager shows this fee of 360 as 3.60 after dividing by 100.
        assertEquals(360, rates.rate_list.get(1).fee);
        install.rateListBean = rates.rate_list.get(1);

        assertTrue(call(l -> dm.doAllInstalSms(install, l)).success);
        install.verCd = gateway.smsCode("DM-INSTAL");
        // Instalment pay passes null for the quick model and supplies the instalment model
        // instead.
        assertTrue(call(l -> dm.doAllPay(new InstallPay(), order, null, install, l)).success);

        // The gateway refuses this bank code for instalments with its own message.
        install.bank_cd = "0801030000";
        assertEquals("该银行不支持分期", call(l -> dm.doAllInstalRate(install, l)).msg);
    }

    @Test
    public void cmbWebUrlAndUnreachableGateway() throws Exception {
        HttpStatus cmb = call(l -> dm.getCmbWebUrl(gateway.url() + "/cmb/web", "a&b", l));
        // obj holds the pay URL with the message form-encoded, so & arrives as %26.
        assertEquals(gateway.url() + "/cmb/pay?epccGwMsg=a%26b", cmb.obj);

        // Selects PRO so that the overridden pro URL is the one read. Nothing answers on port 1,
        // so the result is OkHttp's failure path with code -1.
        FUPaySDK.setPayEnvType(EnvType.PRO);
        System.setProperty("talvatia.pay.url.pro", "http://127.0.0.1:1");
        HttpStatus down = call(l -> dm.doAllOrder(order("DM-DOWN"), l));
        // Restores the gateway properties before the assertions, so a failure here does not break
        // later tests.
        gateway();
        assertFalse(down.success);
        assertEquals("-1", down.code);
        assertTrue(down.msg, down.msg.startsWith("网络请求失败"));
    }
}
