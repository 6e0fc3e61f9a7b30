package com.talvatia.pay.http.model;

/**
 * 摘	   要：交易查询应答
 */
public class AllQueryRes {
    public static final String ST_PAID = "1";
    /** 订单状态：1 已支付,0 未支付 */
    public String order_st;
}
