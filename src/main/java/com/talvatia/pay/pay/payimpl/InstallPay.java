/*
 * Instalment payment of type INSTALL_PAY, which keeps the base URL-opening launch unchanged.
 */
package com.talvatia.pay.pay.payimpl;

import com.talvatia.pay.pay.BaseFUPay;
import com.talvatia.pay.sdk.FUPayType;

/**
 * 摘	   要：分期支付
 */
public class InstallPay extends BaseFUPay {

    public InstallPay() {
        super(FUPayType.INSTALL_PAY);
    }
}
