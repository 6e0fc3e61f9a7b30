/*
 * Quick payment of type QUICK_PAY, which relies on the base class to open the returned pay URL.
 */
package com.talvatia.pay.pay.payimpl;

import com.talvatia.pay.pay.BaseFUPay;
import com.talvatia.pay.sdk.FUPayType;

/**
 * 摘	   要：快捷支付
 */
public class QuickPay extends BaseFUPay {

    public QuickPay() {
        super(FUPayType.QUICK_PAY);
    }
}
