/*
 * Card form dialog for quick and instalment payments. Asking for a code first looks up the card
 * bin to label bank and card type. It then requests an SMS code through the call that matches the
 * model's class. Paying passes the model to DataManager.doAllPay and ends the whole FUPayManager
 * flow. Cancelling the dialog ends the flow as a user cancel.
 */
package com.talvatia.pay.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.pay.LMAppConfig;
import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.http.DataManager;
import com.talvatia.pay.http.model.AllQuickBinRes;
import com.talvatia.pay.lib.httplibrary.okhttp.HttpStatus;
import com.talvatia.pay.lib.installpay.InstallPayParamModel;
import com.talvatia.pay.lib.quickpay.QuickPayParamModel;
import com.talvatia.pay.lib.quickpay.help.QuickPayHelp;
import com.talvatia.pay.pay.BaseFUPay;

/**
 * 摘	   要：快捷支付、分期支付的银行卡表单
 */
class CardPayDialog extends Dialog {
    private final BaseFUPay fuPay;
    /** 分期支付时为InstallPayParamModel */
    private final QuickPayParamModel model;
    private final TextView tvBank;
    private final EditText etCardNo;
    private final EditText etName;
    private final EditText etIdNo;
    private final EditText etMobile;
    private final EditText etCvn;
    private final EditText etVerCd;
    /**
     * Becomes true after the first successful quick-pay code request. Later taps then resend with
     * doAllQuickSms instead of placing the quick order again. It is never reset.
     */
    private boolean codeSent;

    CardPayDialog(Activity activity, BaseFUPay fuPay, QuickPayParamModel model) {
        super(activity);
        this.fuPay = fuPay;
        this.model = model;
        setContentView(R.layout.talvatia_dialog_card_pay);
        tvBank = findViewById(R.id.talvatia_tv_bank);
        etCardNo = findViewById(R.id.talvatia_et_card_no);
        etName = findViewById(R.id.talvatia_et_name);
        etIdNo = findViewById(R.id.talvatia_et_id_no);
        etMobile = findViewById(R.id.talvatia_et_mobile);
        etCvn = findViewById(R.id.talvatia_et_cvn);
        etVerCd = findViewById(R.id.talvatia_et_ver_cd);
        findViewById(R.id.talvatia_btn_get_code).setOnClickListener(v -> getCode());
        findViewById(R.id.talvatia_btn_pay).setOnClickListener(v -> pay());
        // Cancelling (back key or touching outside) reports a cancel to the manager. dismiss() in
        // pay() does not fire this listener.
        setOnCancelListener(dialog -> FUPayManager.getInstance().cancel());
    }

    /**
     * 必填项为空时提示并返回false,否则把表单写入model
     */
    private boolean readForm(EditText... required) {
        // Checks only the fields passed in. The toast appends the field's hint, so an empty card
        // field shows 请输入 plus that hint.
        for (EditText field : required) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                toast("请输入" + field.getHint());
                return false;
            }
        }
        // All fields are copied, required or not, so during getCode verCd may be stored as empty
        // text.
        model.cardNo = etCardNo.getText().toString().trim();
        model.name = etName.getText().toString().trim();
        model.idNo = etIdNo.getText().toString().trim();
        model.mobile = etMobile.getText().toString().trim();
        model.verCd = etVerCd.getText().toString().trim();
        // The CVN goes to static LMAppConfig, not the model, so it outlives this dialog.
        LMAppConfig.setFyQuickCvn(etCvn.getText().toString().trim());
        return true;
    }

    private void getCode() {
        // The SMS code field is not required here. If validation fails, no request is sent.
        if (!readForm(etCardNo, etName, etIdNo, etMobile)) {
            return;
        }
        DataManager.getInstance().doAllQuickBin(model, status -> {
            AllQuickBinRes bin = (AllQuickBinRes) status.obj;
            // A failed lookup, such as an unsupported card, only shows the gateway message, and no
            // code is requested.
            if (!status.success || bin == null) {
                toast(status.msg);
                return;
            }
            tvBank.setText(QuickPayHelp.getBankName(bin.ins_cd) + " " + QuickPayHelp.getCardTypeDes(bin.card_type));
            // Instalment models always use the instalment SMS call. Quick payments place the quick
            // order on the first request and only resend SMS after one has succeeded.
            if (model instanceof InstallPayParamModel) {
                DataManager.getInstance().doAllInstalSms((InstallPayParamModel) model, this::onCodeSent);
            } else if (codeSent) {
                DataManager.getInstance().doAllQuickSms(model, this::onCodeSent);
            } else {
                DataManager.getInstance().doAllQuickOrder(model, this::onCodeSent);
            }
        });
    }

    private void onCodeSent(HttpStatus status) {
        // |= keeps the flag true once any request succeeded, so a later failure does not clear it.
        codeSent |= status.success;
        toast(status.success ? "验证码已发送" : status.msg);
    }

    private void pay() {
        // Paying also requires the SMS code field.
        if (!readForm(etCardNo, etName, etIdNo, etMobile, etVerCd)) {
            return;
        }
        // For an instalment model the same object is passed as both the quick and the instalment
        // argument. Otherwise the instalment argument is null.
        InstallPayParamModel install = model instanceof InstallPayParamModel ? (InstallPayParamModel) model : null;
        DataManager.getInstance().doAllPay(fuPay, model.fuPayParamModel, model, install, status -> {
            // The form closes whatever the outcome, and the result goes straight to
            // FUPayManager.end.
            dismiss();
            FUPayManager.getInstance().end(status.success, status.msg, status.code);
        });
    }

    private void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
