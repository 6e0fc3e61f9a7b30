package com.talvatia.pay;

import com.talvatia.pay.sdk.EnvType;

import java.util.Locale;

/**
 * 摘	   要：SDK配置：网关环境、信用卡CVN/有效期、SDK私钥
 */
public class LMAppConfig {
    /** SDK的RSA私钥(PKCS#8,Base64)：请求签名、应答解密;网关持有对应公钥 */
    public static final String RSA_PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAN1iDIzMOGtqy9GoOyAwvzSZCuXk+hK2d3+FPCS3P6V4t/EBv+eO38bWDXFs+xKhMjoWDSQfBeHSWrRn08+3GYTpfMW8xftMEWUyU5XMdIndGr4sWJZ5aQsPd6V1/wYwf7l78wtKe/DvGUnQ6F1id8FHkoADZ84oaXVxFydkvJW7AgMBAAECgYA+K/wESpIJsKtezNUV/DqmZdiGqaCFQtMab+ttED2Clf1qZKhlOl2j9Jc/5HA6UiTN5UV5gHDhc3bftUzpx60VfcLAGX37TBafQ8VRqRUjazs42O377462WmB4/Glvg/fjVLuXeClX6qbpyY/sWghVpdPe7LlVxmw9wOiBzrvzqQJBAPcFQPtNxAoDXI/kAymNAKvH0z6Vg3HHfVIniG0Zca+LtT/vXVmFReKnnHS7+TU/UU+zpKKTgUldWAweSpElJUcCQQDlbjcY0ZJnipmlpAhUuSfLfDoj0NUctWAoWN8HY4P84Q3WTAha230F3gnEPx1IIBYyEtbdBYEam0fJq+umg9XtAkAhnBhkWQdkaWKtvVNk0ueVd+HZMRSqZX86r2BTn9OlE/g8U8A6zvRcS3vxMiZNRWk10/aBnFpJ9iZlt7VjnE8/AkEAmnKFmKmMGzPMlxtDmHVEetFX+kBdFoRrBP4+taSid5uxSu/IOBHFqit8+6VZOvKOvoq8JfHMpXKe8v5PFrttSQJBANbEzj8csMU+uWqoFEsAVErjD18QSw1LKauDNT48/t3g00V7M+YGTcLigiccsBfn4sI92H6/4ERtxSBxzMisqCM=";

    private static EnvType envType = EnvType.PRO;
    private static String fyQuickCvn = "";

    public static void setEnvType(EnvType type) {
        envType = type;
    }

    /**
     * 网关地址,取自系统属性 talvatia.pay.url.dev / uat / pro
     */
    public static String getAllBaseUrl() {
        return System.getProperty("talvatia.pay.url." + envType.name().toLowerCase(Locale.ROOT), "");
    }

    public static String getFyQuickCvn() {
        return fyQuickCvn;
    }

    public static void setFyQuickCvn(String cvn) {
        fyQuickCvn = cvn;
    }
}
