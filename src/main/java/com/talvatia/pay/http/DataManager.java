/*
 * Sends the payment SDK's requests to the gateway and turns each decoded reply into a typed result
 * object. One lazily created instance holds the Gson used by every response callback. Each request
 * method fills HttpParams from the merchant order model, plus card or installment data where
 * needed, and finishes with realPutRootInfo keyed by merchant code and order id. It then posts
 * asynchronously to LMAppConfig.getAllBaseUrl() with the chosen HttpUri. The callback parses
 * status.decodeRSARspMsg into status.obj and passes that same HttpStatus to the listener. Most
 * calls show an ActivityManager dialog when the request starts and dismiss it on response, while
 * the query and installment calls run without one.
 */
package com.talvatia.pay.http;

import android.text.TextUtils;

import com.talvatia.pay.LMAppConfig;
import com.talvatia.pay.http.model.AllInstalListRes;
import com.talvatia.pay.http.model.AllInstalRateRes;
import com.talvatia.pay.http.model.AllInstalSmsRes;
import com.talvatia.pay.http.model.AllOrderRes;
import com.talvatia.pay.http.model.AllPayRes;
import com.talvatia.pay.http.model.AllQueryRes;
import com.talvatia.pay.http.model.AllQuickBinRes;
import com.talvatia.pay.http.model.AllQuickBindRes;
import com.talvatia.pay.http.model.AllQuickLimitRes;
import com.talvatia.pay.http.model.AllQuickOrderRes;
import com.talvatia.pay.lib.httplibrary.okhttp.HttpCallback;
import com.talvatia.pay.lib.httplibrary.okhttp.HttpManager;
import com.talvatia.pay.lib.httplibrary.okhttp.HttpParams;
import com.talvatia.pay.lib.httplibrary.okhttp.HttpStatus;
import com.talvatia.pay.lib.httplibrary.okhttp.PlatformType;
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
import com.talvatia.pay.sdk.FUPayManager;
import com.talvatia.pay.sdk.FUPayParamModel;
import com.talvatia.pay.utils.ActivityManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the shared Gson, so concurrent calls never share request data; each method
 * builds its own params and callback.
 */
public class DataManager implements DataInterface {
    private static final String TAG="DataManager";

    /**
     * Created on the first getInstance call and kept for the life of the process; nothing resets
     * it.
     */
    private static DataManager instance;
    /**
     * Shared by every callback through gsonFromJson and created once in the constructor.
     */
    private Gson gson;

    /**
     * Synchronized so that two threads calling at the same time on first use cannot each build an
     * instance and have one overwrite the other.
     */
    public static synchronized DataManager getInstance() {
        if(instance == null) {
            instance=new DataManager();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private DataManager(){
        gson=new Gson();
    }

    /**
     * Posts the given parameter text to an absolute URL with signing turned off and passes the raw
     * status to the listener without parsing it or showing a dialog. An empty or null URL returns
     * at once and the listener is never called, so a caller waiting on it must handle that case
     * itself.
     */
    @Override
    public void getCmbWebUrl(String cmbLocalUrl, String cmbLocalParam, OnDataListener listener) {
        if(TextUtils.isEmpty(cmbLocalUrl)) {
            return;
        }
        HttpParams params=HttpUtils.getHttpParams();
        // Concatenating with an empty string means a null cmbLocalParam is sent as the text "null"
        // rather than failing.
        params.put("epccGwMsg",cmbLocalParam+"");
        params.tag="cmbWebUrl";
        params.enableSign=false;
        params.platformType= PlatformType.WEB_CMB;
        HttpManager.getInstance().fyPostAsync(cmbLocalUrl,params,new HttpCallback(){
            @Override
            public void onResponse(HttpStatus status) {
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Creates the gateway order from the merchant model, which must not be null because its fields
     * are read directly. Besides the model values it sends fixed client_type, trx_trm_tp and ver
     * literals, and blank terminal number and device info.
     */
    @Override
    public void doAllOrder(FUPayParamModel model, OnDataListener<AllOrderRes> listener) {
        HttpUri uri=HttpUri.ALL_ORDER;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",model.mchntCd)
                .putContent("order_date",model.orderDate)
                .putContent("order_amt",model.orderAmt)
                .putContent("order_id",model.orderId)
                .putContent("page_notify_url",model.pageNotifyUrl)
                .putContent("back_notify_url",model.backNotifyUrl)
                .putContent("goods_name",model.goodsName)
                .putContent("goods_detail",model.goodsDetail)
                .putContent("fee_type",model.feeType)
                .putContent("order_tm_start",model.orderTmStart)
                .putContent("order_tm_end",model.orderTmEnd)
                .putContent("app_id",model.app_id)
                .putContent("client_type","2")
                .putContent("trx_trm_tp","02")
                .putContent("trx_trm_no","")
                .putContent("trx_devc_inf","")
                .putContent("ver","1.0.0")
                .realPutRootInfo(model.mchntCd,model.orderId);
        // Unlike getCmbWebUrl, the URL here is the configured base URL combined with the HttpUri,
        // so the endpoint is set by the enum and not by the caller.
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // Shown on start and closed at the top of onResponse, so the user cannot act again
                // while the order is pending.
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                // Dismissed before any other work, so the dialog closes on failed responses too
                // and not only on success.
                ActivityManager.getInstance().dismissDialog();
                // On success obj is always reset: it becomes the parsed AllOrderRes, or null if
                // the body is empty or gsonFromJson fails. On failure obj is left as the HTTP
                // layer set it.
                if(status.success) {
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        status.obj=gsonFromJson(status.decodeRSARspMsg,AllOrderRes.class);
                    }else{
                        status.obj=null;
                    }
                }
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Queries an order's state and takes order_pay_type from FUPayManager's current pay type, so a
     * pay type must be selected before this is called, because .code is read from it without a
     * check.
     */
    @Override
    public void doAllQuery(FUPayParamModel model, OnDataListener<AllQueryRes> listener) {
        HttpUri uri=HttpUri.ALL_QUERY;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",model.mchntCd)
                .putContent("order_date",model.orderDate)
                .putContent("order_id",model.orderId)
                .putContent("order_pay_type",FUPayManager.getInstance().getCurPayType().code)
                .putContent("ver","1.0.0")
                .realPutRootInfo(model.mchntCd,model.orderId);
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            // Only defers to the base class and shows no dialog, so repeated status queries do not
            // block the screen.
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                // Unlike doAllOrder there is no else branch: a successful reply with an empty body
                // leaves status.obj unchanged instead of clearing it.
                if(status.success) {
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        status.obj=gsonFromJson(status.decodeRSARspMsg,AllQueryRes.class);
                    }
                }
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Submits payment for the order through the channel that base represents. If base or
     * fuPayParam is null it returns without calling the listener. order_pay_type comes from
     * base.bankCode(), and order_json holds the channel-specific fields chosen below.
     */
    @Override
    public void doAllPay(BaseFUPay base, FUPayParamModel fuPayParam, QuickPayParamModel quickModel, InstallPayParamModel installModel, OnDataListener<AllPayRes> listener) {
        if(base==null || fuPayParam==null)  {
            return;
        }
        HttpUri uri=HttpUri.ALL_PAY;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",fuPayParam.mchntCd)
                .putContent("order_date",fuPayParam.orderDate)
                .putContent("order_id",fuPayParam.orderId)
                .putContent("order_pay_type",base.bankCode())
                .putContent("ver","1.0.0");
        JSONObject obj=null;
        try {
            // Built before any put, so obj is never null at the toString call. A channel with
            // nothing to add, or a QuickPay with a null quickModel, sends the text "{}".
            obj=new JSONObject();
            // QuickPay and InstallPay send the same three keys, each read from its own model. The
            // SMS code the user entered travels in verCd, so the matching SMS request must have
            // been completed first.
            if(base instanceof QuickPay) {
                if(quickModel!=null) {
                    obj.put("card_no",quickModel.cardNo);
                    obj.put("mobile",quickModel.mobile);
                    obj.put("sms_code",quickModel.verCd);
                }
            }else if(base instanceof InstallPay) {
                if(installModel!=null) {
                    obj.put("card_no",installModel.cardNo);
                    obj.put("mobile",installModel.mobile);
                    obj.put("sms_code",installModel.verCd);
                }
            }else if(base instanceof AbcBank ||
                    base instanceof CcbBank ||
                    base instanceof BocBank ||
                    base instanceof CmbBank ||
                    base instanceof IcbcBank){
                obj.put("app_scheme",fuPayParam.appScheme);
            }else if(base instanceof WxPay) {
                if(!TextUtils.isEmpty(FUPayManager.getInstance().getWxAppId())) {
                    obj.put("appid",FUPayManager.getInstance().getWxAppId());
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        params.putContent("order_json",obj.toString())
                .realPutRootInfo(fuPayParam.mchntCd,fuPayParam.orderId);
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                // Starting from a new object means the listener always receives a non-null
                // AllPayRes, even when the request failed or the body was empty.
                AllPayRes res=new AllPayRes();
                if(status.success) {
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        res=gsonFromJson(status.decodeRSARspMsg,AllPayRes.class);
                    }
                }
                // gsonFromJson returns null when the body cannot be parsed, so it is replaced here
                // to keep the non-null guarantee.
                if(res == null) {
                    res=new AllPayRes();
                }
                // Overwrites whatever resp_code and resp_desc the body carried with the HTTP
                // layer's code and message, so the listener reads the outcome from res as reported
                // by the HTTP layer, not by the parsed body.
                res.resp_code=status.code;
                res.resp_desc=status.msg;
                status.obj = res;
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Looks up card information for the card number in a quick-pay model. The model must be
     * non-null. If it has no fuPayParamModel the method returns without calling the listener.
     */
    @Override
    public void doAllQuickBin(QuickPayParamModel model, OnDataListener<AllQuickBinRes> listener) {
        FUPayParamModel fuParamModel = model.fuPayParamModel;
        if(fuParamModel == null) {
            return;
        }
        HttpUri uri=HttpUri.ALL_QUICK_BIN;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",fuParamModel.mchntCd)
                .putContent("order_date",fuParamModel.orderDate)
                .putContent("order_id",fuParamModel.orderId)
                .putContent("card_no",model.cardNo)
                .putContent("ver","1.0.0")
                .realPutRootInfo(fuParamModel.mchntCd,fuParamModel.orderId);
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(status.success){
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        status.obj = gsonFromJson(status.decodeRSARspMsg,AllQuickBinRes.class);
                    }else{
                        status.obj = null;
                    }
                }
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Sends the same ALL_QUICK_BIN request with the same fields as the overload above, but reads
     * them from an installment model. Java picks between the two overloads by the static type of
     * the argument.
     */
    public void doAllQuickBin(InstallPayParamModel model, OnDataListener<AllQuickBinRes> listener) {
        FUPayParamModel fuParamModel = model.fuPayParamModel;
        if(fuParamModel == null) {
            return;
        }
        HttpUri uri=HttpUri.ALL_QUICK_BIN;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",fuParamModel.mchntCd)
                .putContent("order_date",fuParamModel.orderDate)
                .putContent("order_id",fuParamModel.orderId)
                .putContent("card_no",model.cardNo)
                .putContent("ver","1.0.0")
                .realPutRootInfo(fuParamModel.mchntCd,fuParamModel.orderId);
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(status.success){
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        status.obj = gsonFromJson(status.decodeRSARspMsg,AllQuickBinRes.class);
                    }else{
                        status.obj = null;
                    }
                }
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Sends exactly the same fields as doAllQuickBin and differs only in the HttpUri and the
     * result type, so changes to the card fields usually belong in both methods.
     */
    @Override
    public void doAllQuickBind(QuickPayParamModel model, OnDataListener<AllQuickBindRes> listener) {
        FUPayParamModel fuParamModel = model.fuPayParamModel;
        if(fuParamModel == null) {
            return;
        }
        HttpUri uri=HttpUri.ALL_QUICK_BIND;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",fuParamModel.mchntCd)
                .putContent("order_date",fuParamModel.orderDate)
                .putContent("order_id",fuParamModel.orderId)
                .putContent("card_no",model.cardNo)
                .putContent("ver","1.0.0")
                .realPutRootInfo(fuParamModel.mchntCd,fuParamModel.orderId);
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(status.success){
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        status.obj = gsonFromJson(status.decodeRSARspMsg,AllQuickBindRes.class);
                    }else{
                        status.obj = null;
                    }
                }
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Adds the cardholder's mobile, name and certificate number to the order fields. cert_type is
     * fixed to "0". credit_cvndate is read from LMAppConfig and not from the model, so every
     * quick-pay order sends the same configured value.
     */
    @Override
    public void doAllQuickOrder(QuickPayParamModel model, OnDataListener<AllQuickOrderRes> listener) {
        FUPayParamModel fuParamModel = model.fuPayParamModel;
        if(fuParamModel == null) {
            return;
        }
        HttpUri uri=HttpUri.ALL_QUICK_ORDER;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",fuParamModel.mchntCd)
                .putContent("order_date",fuParamModel.orderDate)
                .putContent("order_id",fuParamModel.orderId)
                .putContent("card_no",model.cardNo)
                .putContent("mobile_no",model.mobile)
                .putContent("user_name",model.name)
                .putContent("cert_type","0")
                .putContent("cert_no",model.idNo)
                .putContent("credit_cvndate", LMAppConfig.getFyQuickCvn())
                .putContent("ver","1.0.0")
                .realPutRootInfo(fuParamModel.mchntCd,fuParamModel.orderId);
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(status.success){
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        status.obj = gsonFromJson(status.decodeRSARspMsg,AllQuickOrderRes.class);
                    }else{
                        status.obj = null;
                    }
                }
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Builds the same parameters as doAllQuickOrder and also parses into AllQuickOrderRes. Only
     * the HttpUri differs, so the two must be kept in step when fields change.
     */
    @Override
    public void doAllQuickSms(QuickPayParamModel model, OnDataListener<AllQuickOrderRes> listener) {
        FUPayParamModel fuParamModel = model.fuPayParamModel;
        if(fuParamModel == null) {
            return;
        }
        HttpUri uri=HttpUri.ALL_QUICK_SMS;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",fuParamModel.mchntCd)
                .putContent("order_date",fuParamModel.orderDate)
                .putContent("order_id",fuParamModel.orderId)
                .putContent("card_no",model.cardNo)
                .putContent("mobile_no",model.mobile)
                .putContent("user_name",model.name)
                .putContent("cert_type","0")
                .putContent("cert_no",model.idNo)
                .putContent("credit_cvndate", LMAppConfig.getFyQuickCvn())
                .putContent("ver","1.0.0")
                .realPutRootInfo(fuParamModel.mchntCd,fuParamModel.orderId);
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(status.success){
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        status.obj = gsonFromJson(status.decodeRSARspMsg,AllQuickOrderRes.class);
                    }else{
                        status.obj = null;
                    }
                }
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Requests the quick-pay limits for the order. ins_cd is sent blank and no card data is
     * included, so the reply depends only on merchant and order.
     */
    @Override
    public void doAllQuickLimit(QuickPayParamModel model, OnDataListener<AllQuickLimitRes> listener) {
        FUPayParamModel fuParamModel = model.fuPayParamModel;
        if(fuParamModel == null) {
            return;
        }
        HttpUri uri=HttpUri.ALL_QUICK_LIMIT;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",fuParamModel.mchntCd)
                .putContent("order_date",fuParamModel.orderDate)
                .putContent("order_id",fuParamModel.orderId)
                .putContent("ins_cd","")
                .putContent("ver","1.0.0")
                .putContent("mchnt_cd",fuParamModel.mchntCd)
                .realPutRootInfo(fuParamModel.mchntCd,fuParamModel.orderId);
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(status.success){
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        status.obj = gsonFromJson(status.decodeRSARspMsg,AllQuickLimitRes.class);
                    }else{
                        status.obj = null;
                    }
                }
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Fetches the installment options for the order using only merchant code, order date and order
     * id. No dialog is shown, and the same early return applies when fuPayParamModel is null.
     */
    @Override
    public void doAllInstalList(InstallPayParamModel model, OnDataListener<AllInstalListRes> listener) {
        FUPayParamModel fuParamModel = model.fuPayParamModel;
        if(fuParamModel == null) {
            return;
        }
        HttpUri uri=HttpUri.ALL_INSTAL_LIST;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",fuParamModel.mchntCd)
                .putContent("order_date",fuParamModel.orderDate)
                .putContent("order_id",fuParamModel.orderId)
                .putContent("ver","1.0.0")
                .realPutRootInfo(fuParamModel.mchntCd,fuParamModel.orderId);
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                // With no else branch, a failed call or an empty body leaves status.obj as it was,
                // so the listener must check success before casting obj.
                if(status.success){
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        status.obj = gsonFromJson(status.decodeRSARspMsg,AllInstalListRes.class);
                    }
                }
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Fetches installment rates for the bank in model.bank_cd. An empty bank_cd is still sent,
     * because putContent is called without any check.
     */
    @Override
    public void doAllInstalRate(InstallPayParamModel model, OnDataListener<AllInstalRateRes> listener) {
        FUPayParamModel fuParamModel = model.fuPayParamModel;
        if(fuParamModel == null) {
            return;
        }
        HttpUri uri=HttpUri.ALL_INSTAL_RATE;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",fuParamModel.mchntCd)
                .putContent("order_date",fuParamModel.orderDate)
                .putContent("order_id",fuParamModel.orderId)
                .putContent("bank_cd",model.bank_cd)
                .putContent("ver","1.0.0")
                .realPutRootInfo(fuParamModel.mchntCd,fuParamModel.orderId);
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(status.success){
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        status.obj = gsonFromJson(status.decodeRSARspMsg,AllInstalRateRes.class);
                    }
                }
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Requests the installment SMS code. model.rateListBean must already be set, since instal_num
     * is read from it without a null check. The certificate type is fixed to "0", as in the
     * quick-pay requests.
     */
    @Override
    public void doAllInstalSms(InstallPayParamModel model, OnDataListener<AllInstalSmsRes> listener) {
        FUPayParamModel fuParamModel = model.fuPayParamModel;
        if(fuParamModel == null) {
            return;
        }
        HttpUri uri=HttpUri.ALL_INSTAL_SMS;
        HttpParams params=HttpUtils.getHttpParams();
        params.putContent("mchnt_cd",fuParamModel.mchntCd)
                .putContent("order_date",fuParamModel.orderDate)
                .putContent("order_id",fuParamModel.orderId)
                .putContent("card_no",model.cardNo)
                .putContent("instal_num",model.rateListBean.instal_num)
                .putContent("user_name",model.name)
                .putContent("cert_type","0")
                .putContent("cert_no",model.idNo)
                .putContent("mobile_no",model.mobile)
                .putContent("ver","1.0.0")
                .realPutRootInfo(fuParamModel.mchntCd,fuParamModel.orderId);
        HttpUtils.asyncWithUri(LMAppConfig.getAllBaseUrl(),uri,params,new HttpCallback(){
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(status.success){
                    if(!TextUtils.isEmpty(status.decodeRSARspMsg)) {
                        status.obj = gsonFromJson(status.decodeRSARspMsg,AllInstalSmsRes.class);
                    }
                }
                if(listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Parses str into the requested type with the shared Gson. Only JsonSyntaxException is caught:
     * it is printed and null is returned, so every caller must allow a null result. Other runtime
     * exceptions from Gson propagate to the HTTP callback.
     */
    private  <T> T gsonFromJson(String str,Class<T> type) {
        T bean=null;
        try {
            bean=gson.fromJson(str,type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return bean;
    }

}
