package com.talvatia.courier.wxapi;

/**
 * 摘	   要：微信回调(名字不可改:必须放在包名.wxapi包中)
 */

public class WXPayEntryActivity extends com.talvatia.pay.lib.bank.activity.payresult.WXPayEntryActivity {

}
