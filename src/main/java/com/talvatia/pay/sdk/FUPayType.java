/*
 * Lists the payment methods, where code is the value sent to the gateway and desc is a display
 * name. Some codes differ from the constant names: WX_MINI_PROGRAM sends WXMINI and QUICK_PAY
 * sends QUICK.
 */
package com.talvatia.pay.sdk;

/**
 * 摘	   要：支付方式,code为网关的order_pay_type
 */
public enum FUPayType {
    ALL_PAY("ALL", "聚合支付"),
    UNPAY("UNPAY", "云闪付"),
    CMB("CMB", "招商银行"),
    ICBC("ICBC", "中国工商银行"),
    CCB("CCB", "中国建设银行"),
    ABC("ABC", "中国农业银行"),
    WX("WX", "微信支付"),
    ALIPAY("ALIPAY", "支付宝"),
    ALIPAYJL("ALIPAYJL", "支付宝(聚合)"),
    WX_MINI_PROGRAM("WXMINI", "微信小程序"),
    QUICK_PAY("QUICK", "快捷支付"),
    INSTALL_PAY("INSTALL", "分期支付"),
    BOC("BOC", "中国银行");

    public final String code;
    public final String desc;

    FUPayType(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
