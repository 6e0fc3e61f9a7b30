/*
 * Industrial and Commercial Bank app payment of type ICBC, opened through the inherited pay-URL
 * launch.
 */
package com.talvatia.pay.pay.payimpl.icbc;

import com.talvatia.pay.pay.BaseFUPay;
import com.talvatia.pay.sdk.FUPayType;

/**
 * 摘	   要：工商银行App支付
 */
public class IcbcBank extends BaseFUPay {

    public IcbcBank() {
        super(FUPayType.ICBC);
    }
}
