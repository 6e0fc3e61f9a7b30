/*
 * Singleton tracking the current payment activity and a lazily built, non-cancelable progress
 * dialog tied to it. setActivity dismisses and drops the old dialog, so the next showDialog builds
 * a new one for the new activity.
 */
package com.talvatia.pay.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 摘	   要：当前支付的Activity及其加载框
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private Activity activity;
    private ProgressDialog dialog;

    public static ActivityManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        dismissDialog();
        this.activity = activity;
        dialog = null;
    }

    public void showDialog() {
        // No dialog is shown without a live activity, because a ProgressDialog needs a window that
        // is not closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
