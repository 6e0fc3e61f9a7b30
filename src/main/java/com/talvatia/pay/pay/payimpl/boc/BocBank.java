/*
 * Bank of China app payment of type BOC, opened through the base pay-URL launch.
 */
package com.talvatia.pay.pay.payimpl.boc;

import com.talvatia.pay.pay.BaseFUPay;
import com.talvatia.pay.sdk.FUPayType;

/**
 * 摘	   要：中国银行App支付
 */
public class BocBank extends BaseFUPay {

    public BocBank() {
        super(FUPayType.BOC);
    }
}
