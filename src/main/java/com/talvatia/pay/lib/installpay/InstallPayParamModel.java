/*
 * Quick-pay card data plus the instalment bank code and chosen rate, which FUPayManager fills
 * before the card form.
 */
package com.talvatia.pay.lib.installpay;

import com.talvatia.pay.http.model.AllInstalRateRes;
import com.talvatia.pay.lib.quickpay.QuickPayParamModel;

/**
 * 摘	   要：分期支付参数
 */
public class InstallPayParamModel extends QuickPayParamModel {
    public String bank_cd;
    /** 选中的分期期数 */
    public AllInstalRateRes.RateListBean rateListBean;
}
