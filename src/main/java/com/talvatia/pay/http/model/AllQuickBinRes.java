package com.talvatia.pay.http.model;

/**
 * 摘	   要：卡bin查询应答
 */
public class AllQuickBinRes {
    public String ins_cd;
    /** 01 借记卡,02 信用卡 */
    public String card_type;
}
