/*
 * China Merchants Bank app payment of type CMB, opened through the base pay-URL launch.
 */
package com.talvatia.pay.pay.payimpl.cmb;

import com.talvatia.pay.pay.BaseFUPay;
import com.talvatia.pay.sdk.FUPayType;

/**
 * 摘	   要：招商银行App支付
 */
public class CmbBank extends BaseFUPay {

    public CmbBank() {
        super(FUPayType.CMB);
    }
}
