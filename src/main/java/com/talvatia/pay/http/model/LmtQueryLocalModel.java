/*
 * Holds one bank's card limit: institution code, name, limit and type. All four are kept as
 * strings and set only through the constructor.
 */
package com.talvatia.pay.http.model;

/**
 * 摘	   要：银行限额
 */
public class LmtQueryLocalModel {
    public String insCd;
    public String name;
    public String limit;
    public String type;

    public LmtQueryLocalModel(String insCd, String name, String limit, String type) {
        this.insCd = insCd;
        this.name = name;
        this.limit = limit;
        this.type = type;
    }
}
