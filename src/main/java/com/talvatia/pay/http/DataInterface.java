package com.talvatia.pay.http;

import com.talvatia.pay.http.model.AllInstalListRes;
import com.talvatia.pay.http.model.AllInstalRateRes;
import com.talvatia.pay.http.model.AllInstalSmsRes;
import com.talvatia.pay.http.model.AllOrderRes;
import com.talvatia.pay.http.model.AllPayRes;
import com.talvatia.pay.http.model.AllQueryRes;
import com.talvatia.pay.http.model.AllQuickBinRes;
import com.talvatia.pay.http.model.AllQuickBindRes;
import com.talvatia.pay.http.model.AllQuickLimitRes;
import com.talvatia.pay.http.model.AllQuickOrderRes;
import com.talvatia.pay.lib.installpay.InstallPayParamModel;
import com.talvatia.pay.lib.quickpay.QuickPayParamModel;
import com.talvatia.pay.pay.BaseFUPay;
import com.talvatia.pay.sdk.FUPayParamModel;

/**
 * 摘	   要：数据交互对外接口
 */

public interface DataInterface {
    /**
     * 直接支付
     * @param fuPay
     * @param fuPayParam
     * @param listener
     */
    void doAllPay(BaseFUPay fuPay, FUPayParamModel fuPayParam, QuickPayParamModel quickParam, InstallPayParamModel installPayParam, final OnDataListener<AllPayRes> listener);

    /**
     * 交易查询
     * @param fuPayParam
     * @param listener
     */
    void doAllQuery(FUPayParamModel fuPayParam,final OnDataListener<AllQueryRes> listener);

    /**
     * 分期预下单
     * @param installParam
     * @param listener
     */
    void doAllInstalList(InstallPayParamModel installParam,final OnDataListener<AllInstalListRes> listener);

    /**
     * 一起付预下单
     * @param fuPayParam
     * @param listener
     */
    void doAllOrder(FUPayParamModel fuPayParam,final OnDataListener<AllOrderRes> listener);

    /**
     * 分期查费率
     * @param installParam
     * @param listener
     */
    void doAllInstalRate(InstallPayParamModel installParam,final OnDataListener<AllInstalRateRes> listener);

    /**
     * 分期获取短信
     * @param installParam
     * @param listener
     */
    void doAllInstalSms(InstallPayParamModel installParam,final OnDataListener<AllInstalSmsRes> listener);

    /**
     * 快捷支付下单
     * @param quickParam
     * @param listener
     */
    void doAllQuickOrder(QuickPayParamModel quickParam,final OnDataListener<AllQuickOrderRes> listener);

    /**
     * 获取短信验证码
     * @param quickParam
     * @param listener
     */
    void doAllQuickSms(QuickPayParamModel quickParam,final OnDataListener<AllQuickOrderRes> listener);

    /**
     * 获取银行卡限额
     * @param quickParam
     * @param listener
     */
    void doAllQuickLimit(QuickPayParamModel quickParam,final OnDataListener<AllQuickLimitRes> listener);

    /**
     * 银行卡绑定接口
     * @param quickParam
     * @param listener
     */
    void doAllQuickBind(QuickPayParamModel quickParam,final OnDataListener<AllQuickBindRes> listener);

    /**
     * 获取已绑卡信息
     * @param quickParam
     * @param listener
     */
    void doAllQuickBin(QuickPayParamModel quickParam,final OnDataListener<AllQuickBinRes> listener);

    /**
     * 获取掌上生活的网址
     * @param cmbLocalUrl
     * @param cmbLocalParam
     * @param listener
     */
    void getCmbWebUrl(String cmbLocalUrl,String cmbLocalParam,OnDataListener listener);
}
