/*
 * Runs one payment at a time. startPay stores the activity, order and callback, places the
 * pre-order, and then either lists the payment types or goes to the given one. Card types open
 * CardPayDialog, and instalments first pick a bank and a count. Other types fetch pay data and
 * open an external app, then wait. While a payment runs, the manager listens to activity lifecycle
 * events. When the paying activity resumes after that app launch, it queries the order, and if
 * that activity is destroyed it cancels. A non-null callBack marks a running payment. end clears
 * it, unregisters the listener and reports once.
 */
package com.talvatia.pay.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;

import com.talvatia.pay.http.DataManager;
import com.talvatia.pay.http.model.AllInstalListRes;
import com.talvatia.pay.http.model.AllInstalRateRes;
import com.talvatia.pay.http.model.AllPayRes;
import com.talvatia.pay.http.model.AllQueryRes;
import com.talvatia.pay.lib.installpay.InstallPayParamModel;
import com.talvatia.pay.lib.quickpay.QuickPayParamModel;
import com.talvatia.pay.pay.BaseFUPay;
import com.talvatia.pay.pay.payimpl.InstallPay;
import com.talvatia.pay.pay.payimpl.QuickPay;
import com.talvatia.pay.pay.payimpl.WxPay;
import com.talvatia.pay.pay.payimpl.abc.AbcBank;
import com.talvatia.pay.pay.payimpl.boc.BocBank;
import com.talvatia.pay.pay.payimpl.ccb.CcbBank;
import com.talvatia.pay.pay.payimpl.cmb.CmbBank;
import com.talvatia.pay.pay.payimpl.icbc.IcbcBank;
import com.talvatia.pay.utils.ActivityManager;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.IntConsumer;

/**
 * 摘	   要：支付流程：预下单 → 选择支付方式 → 支付(银行卡表单或拉起支付App) → 查询 → 回调,同一时间只有一笔支付
 */
public class FUPayManager implements Application.ActivityLifecycleCallbacks {
    private static final String CODE_FAIL = "-1";
    /**
     * Used for every user cancel: dialog cancel, WeChat errCode -2, and the paying activity being
     * destroyed.
     */
    private static final String CODE_CANCEL = "-2";

    private static FUPayManager instance;
    /**
     * Becomes the concrete type once one is chosen, so after the all-pay flow it reports the type
     * the user picked.
     */
    private FUPayType curPayType = FUPayType.ALL_PAY;
    private String wxAppId;
    private boolean showResultView;
    private Activity activity;
    private FUPayParamModel model;
    private FUPayCallBack callBack;
    private BaseFUPay fuPay;
    /** 已拉起支付App,等待付款人返回 */
    private boolean waitBack;

    public static synchronized FUPayManager getInstance() {
        if (instance == null) {
            instance = new FUPayManager();
        }
        return instance;
    }

    public FUPayType getCurPayType() {
        return curPayType;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    void setShowResultView(boolean showResultView) {
        this.showResultView = showResultView;
    }

    void startPay(Activity activity, FUPayType payType, FUPayParamModel model, FUPayCallBack callBack) {
        // A second startPay while one is pending is refused through the new callback. The running
        // payment is left untouched.
        if (this.callBack != null) {
            callBack.payResultCallBack(false, "已有支付在进行中", CODE_FAIL);
            return;
        }
        this.activity = activity;
        this.model = model;
        this.callBack = callBack;
        curPayType = payType;
        ActivityManager.getInstance().setActivity(activity);
        // This registration is what lets resume and destroy of the activity drive query and
        // cancel. end removes it.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        DataManager.getInstance().doAllOrder(model, status -> {
            if (!status.success) {
                end(false, status.msg, status.code);
            } else if (payType == FUPayType.ALL_PAY) {
                // Drops the first FUPayType constant, so list item i maps to ordinal i+1. The
                // tests pick with ordinal() - 1.
                FUPayType[] types = Arrays.copyOfRange(FUPayType.values(), 1, FUPayType.values().length);
                String[] names = new String[types.length];
                for (int i = 0; i < types.length; i++) {
                    names[i] = types[i].desc;
                }
                choose("选择支付方式", names, which -> pay(types[which]));
            } else {
                pay(payType);
            }
        });
    }

    private void choose(String title, String[] items, IntConsumer onChoose) {
        // Returns quietly once the payment has ended, so a late response opens no dialog.
        // Cancelling the list cancels the payment.
        if (callBack == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, (dialog, which) -> onChoose.accept(which))
                .setOnCancelListener(dialog -> cancel())
                .show();
    }

    private void pay(FUPayType payType) {
        // Same guard: a choice that arrives after end does nothing.
        if (callBack == null) {
            return;
        }
        curPayType = payType;
        // The pay object is created for card types too, so CardPayDialog can pass it on to
        // doAllPay.
        fuPay = createPay(payType);
        if (payType == FUPayType.QUICK_PAY) {
            QuickPayParamModel quick = new QuickPayParamModel();
            quick.fuPayParamModel = model;
            new CardPayDialog(activity, fuPay, quick).show();
        } else if (payType == FUPayType.INSTALL_PAY) {
            chooseInstal();
        } else {
            DataManager.getInstance().doAllPay(fuPay, model, null, null, status -> {
                if (!status.success) {
                    end(false, status.msg, status.code);
                    return;
                }
                // Set before the app opens, so the activity resuming when the payer returns
                // triggers query(). If opening fails, end clears the flag again.
                waitBack = true;
                // openPayApp returns an error message or null. A message ends the payment with
                // code -1, for example 未安装微信 in the tests.
                String error = fuPay.openPayApp(activity, model, (AllPayRes) status.obj);
                if (error != null) {
                    end(false, error, CODE_FAIL);
                }
            });
        }
    }

    private static BaseFUPay createPay(FUPayType payType) {
        // WX and WX_MINI_PROGRAM share WxPay, which receives the type. Types without their own
        // class get a BaseFUPay.
        switch (payType) {
            case QUICK_PAY:
                return new QuickPay();
            case INSTALL_PAY:
                return new InstallPay();
            case WX:
            case WX_MINI_PROGRAM:
                return new WxPay(payType);
            case ABC:
                return new AbcBank();
            case BOC:
                return new BocBank();
            case CCB:
                return new CcbBank();
            case CMB:
                return new CmbBank();
            case ICBC:
                return new IcbcBank();
            default:
                return new BaseFUPay(payType);
        }
    }

    /**
     * 分期：选银行 → 选期数 → 银行卡表单
     */
    private void chooseInstal() {
        InstallPayParamModel install = new InstallPayParamModel();
        install.fuPayParamModel = model;
        // Each step ends the payment on failure or a missing body. The single install object
        // collects the bank code and then the chosen rate.
        DataManager.getInstance().doAllInstalList(install, status -> {
            AllInstalListRes list = (AllInstalListRes) status.obj;
            if (!status.success || list == null) {
                end(false, status.msg, status.code);
                return;
            }
            String[] banks = new String[list.bank_list.size()];
            for (int i = 0; i < banks.length; i++) {
                banks[i] = list.bank_list.get(i).bank_name;
            }
            choose("选择分期银行", banks, bank -> {
                install.bank_cd = list.bank_list.get(bank).bank_cd;
                DataManager.getInstance().doAllInstalRate(install, rateStatus -> {
                    AllInstalRateRes rates = (AllInstalRateRes) rateStatus.obj;
                    if (!rateStatus.success || rates == null) {
                        end(false, rateStatus.msg, rateStatus.code);
                        return;
                    }
                    String[] nums = new String[rates.rate_list.size()];
                    for (int i = 0; i < nums.length; i++) {
                        AllInstalRateRes.RateListBean rate = rates.rate_list.get(i);
                        // fee is shown divided by 100. For example, instal_num 6 with fee 360
                        // reads 6期，手续费3.60元.
                        nums[i] = String.format(Locale.ROOT, "%s期，手续费%.2f元", rate.instal_num, rate.fee / 100.0);
                    }
                    choose("选择分期期数", nums, num -> {
                        install.rateListBean = rates.rate_list.get(num);
                        // fuPay here is the InstallPay that pay() created for INSTALL_PAY.
                        new CardPayDialog(activity, fuPay, install).show();
                    });
                });
            });
        });
    }

    private void query() {
        DataManager.getInstance().doAllQuery(model, status -> {
            AllQueryRes res = (AllQueryRes) status.obj;
            // The payment is reported paid only if the call succeeded, a body came back and
            // order_st equals ST_PAID. Any other state, such as 0, is reported as failure with the
            // reply's msg and code.
            end(status.success && res != null && AllQueryRes.ST_PAID.equals(res.order_st), status.msg, status.code);
        });
    }

    /**
     * 微信支付返回：0 成功(以查询为准),-2 取消,其他失败
     */
    public void onWxPayResp(int errCode) {
        // Ignored unless an app launch is pending, so a stray or repeated response cannot report
        // twice. Clearing waitBack first also stops the resume handler from querying again.
        if (!waitBack) {
            return;
        }
        waitBack = false;
        if (errCode == 0) {
            query();
        } else if (errCode == -2) {
            cancel();
        } else {
            end(false, "微信支付失败", String.valueOf(errCode));
        }
    }

    void cancel() {
        end(false, "用户取消支付", CODE_CANCEL);
    }

    void end(boolean isSuc, String msg, String code) {
        // callBack is read and cleared before anything else, so any later or repeated end call
        // stops at this null check.
        FUPayCallBack cb = callBack;
        if (cb == null) {
            return;
        }
        callBack = null;
        waitBack = false;
        // After this, resume and destroy events of the activity no longer query or cancel.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        ActivityManager.getInstance().dismissDialog();
        // With the result view on and the activity alive, the callback waits until the result
        // dialog is dismissed. Otherwise it runs at once.
        if (showResultView && !activity.isFinishing() && !activity.isDestroyed()) {
            new AlertDialog.Builder(activity)
                    .setTitle(isSuc ? "支付成功" : "支付失败")
                    .setMessage(msg)
                    .setPositiveButton("确定", null)
                    .setOnDismissListener(dialog -> cb.payResultCallBack(isSuc, msg, code))
                    .show();
        } else {
            cb.payResultCallBack(isSuc, msg, code);
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
        // Only the paying activity counts, and only after an app launch. Other resumes do nothing.
        if (a == activity && waitBack) {
            waitBack = false;
            query();
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        // Destroying the paying activity, including a recreate, cancels with code -2.
        if (a == activity) {
            cancel();
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
