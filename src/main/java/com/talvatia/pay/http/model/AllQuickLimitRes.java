/*
 * Response model wrapping the per-bank card limit list, with each entry a LmtQueryLocalModel.
 */
package com.talvatia.pay.http.model;

import java.util.List;

/**
 * 摘	   要：银行卡限额应答
 */
public class AllQuickLimitRes {
    public List<LmtQueryLocalModel> lmt_list;
}
