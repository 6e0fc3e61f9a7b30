/*
 * Agricultural Bank of China app payment of type ABC, opened through the base pay-URL launch.
 */
package com.talvatia.pay.pay.payimpl.abc;

import com.talvatia.pay.pay.BaseFUPay;
import com.talvatia.pay.sdk.FUPayType;

/**
 * 摘	   要：农业银行App支付
 */
public class AbcBank extends BaseFUPay {

    public AbcBank() {
        super(FUPayType.ABC);
    }
}
