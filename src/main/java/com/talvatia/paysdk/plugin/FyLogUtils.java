/*
 * Writes debug log lines under the single fixed tag AllPayModule.
 */
package com.talvatia.paysdk.plugin;

import android.util.Log;

/**
 * 摘	   要：插件日志
 */
public class FyLogUtils {
    private static final String TAG = "AllPayModule";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
