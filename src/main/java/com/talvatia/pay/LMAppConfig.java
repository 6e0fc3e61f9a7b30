/*
 * Holds SDK settings in static fields, shared by the whole process. The environment chooses which
 * system property supplies the gateway URL. The CVN text is the value that CardPayDialog stores.
 */
package com.talvatia.pay;

import com.talvatia.pay.sdk.EnvType;

import java.util.Locale;

/**
 * 摘	   要：SDK配置：网关环境、信用卡CVN/有效期、SDK私钥
 */
public class LMAppConfig {
    private static EnvType envType = EnvType.PRO;
    private static String fyQuickCvn = "";

    public static void setEnvType(EnvType type) {
        envType = type;
    }

    /**
     * 网关地址,取自系统属性 talvatia.pay.url.dev / uat / pro
     */
    public static String getAllBaseUrl() {
        // For example, EnvType.UAT reads talvatia.pay.url.uat. An unset property gives an empty
        // string, not null.
        return System.getProperty("talvatia.pay.url." + envType.name().toLowerCase(Locale.ROOT), "");
    }

    /**
     * SDK的RSA私钥(PKCS#8,Base64)：请求签名、应答解密;网关持有对应公钥。取自系统属性 talvatia.pay.rsa.key
     */
    public static String getRsaPrivateKey() {
        return System.getProperty("talvatia.pay.rsa.key", "");
    }

    public static String getFyQuickCvn() {
        return fyQuickCvn;
    }

    public static void setFyQuickCvn(String cvn) {
        fyQuickCvn = cvn;
    }
}
