/*
 * Response model listing the instalment counts on offer, each paired with its fee in fen as a
 * long.
 */
package com.talvatia.pay.http.model;

import java.util.List;

/**
 * 摘	   要：分期期数及手续费
 */
public class AllInstalRateRes {
    public List<RateListBean> rate_list;

    public static class RateListBean {
        public String instal_num;
        /** 手续费(分) */
        public long fee;
    }
}
