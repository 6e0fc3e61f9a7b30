/*
 * China Construction Bank app payment of type CCB, opened through the base pay-URL launch.
 */
package com.talvatia.pay.pay.payimpl.ccb;

import com.talvatia.pay.pay.BaseFUPay;
import com.talvatia.pay.sdk.FUPayType;

/**
 * 摘	   要：建设银行App支付
 */
public class CcbBank extends BaseFUPay {

    public CcbBank() {
        super(FUPayType.CCB);
    }
}
