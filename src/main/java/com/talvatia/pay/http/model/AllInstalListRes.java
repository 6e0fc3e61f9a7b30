/*
 * Response model listing the banks that support instalment payment, each with a bank code and
 * name.
 */
package com.talvatia.pay.http.model;

import java.util.List;

/**
 * 摘	   要：支持分期的银行
 */
public class AllInstalListRes {
    public List<BankListBean> bank_list;

    public static class BankListBean {
        public String bank_cd;
        public String bank_name;
    }
}
