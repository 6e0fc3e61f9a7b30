package xer.supplier.wxapi;

/**
 * 预留给微信支付回调使用
 */
public class WXPayEntryActivity extends com.talvatia.pay.lib.bank.activity.payresult.WXPayEntryActivity {

}
