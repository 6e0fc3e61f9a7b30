/*
 * Turns an insCd string into a bank display name, then uses that name to pick a drawable, a local
 * agreement page and an agreement title. It also builds fixed per-bank limit lists for debit and
 * credit cards. getBankName is the hub: it cuts the code to six characters and looks it up in the
 * static map filled once by the static block. If that misses, it tries three regex patterns and
 * finally returns the cut code itself. getBankImageRes, getBankAgrementUrl and getBankAgrementName
 * all switch on that returned name, so they only react to values equal to a NAME_ constant. The
 * other helpers mask card numbers, describe card-type codes and read text files from the app's
 * assets.
 */
package com.talvatia.pay.lib.quickpay.help;

import android.content.Context;
import android.text.TextUtils;

import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.http.model.LmtQueryLocalModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members and static state, so every method can be called without an instance.
 */
public class QuickPayHelp {

    /**
     * Each INSCD_ value is exactly six characters, the length getInsCdSub keeps, so a longer code
     * whose first six characters equal one of these still hits the map.
     */
    private static final String INSCD_BOC = "080104";
    private static final String INSCD_PSBC = "080100";
    private static final String INSCD_ICBC = "080102";
    private static final String INSCD_ABC = "080103";
    private static final String INSCD_CCB = "080105";
    private static final String INSCD_COMM = "080301";
    private static final String INSCD_CITIC = "080302";
    private static final String INSCD_CEB = "080303";
    private static final String INSCD_HXBANK = "080304";
    private static final String INSCD_CMBC = "080305";
    private static final String INSCD_SPABANK = "080410";
    private static final String INSCD_SPDB = "080310";
    private static final String INSCD_CMB = "080308";
    private static final String INSCD_CIB = "080309";
    private static final String INSCD_GDB = "080306";
    private static final String INSCD_EGBANK = "080315";

    private static final String INSCD_BOHAIB = "080317";

    private static final String INSCD_BJBANK = "080403";
    private static final String INSCD_SHBANK = "080401";

    /**
     * The NAME_ constants serve both as map values and as case labels in the switch statements
     * below, which is why they must stay compile-time constant strings.
     */
    private static final String NAME_ICBC = "中国工商银行";
    private static final String NAME_ABC = "中国农业银行";
    private static final String NAME_CMBC = "中国民生银行";
    private static final String NAME_SPABANK = "平安银行";
    private static final String NAME_CMB = "招商银行";

    private static final String NAME_CIB = "兴业银行";

    private static final String NAME_COMM = "交通银行";

    private static final String NAME_PSBC = "中国邮政储蓄银行";
    private static final String NAME_CCB = "中国建设银行";
    private static final String NAME_BOC = "中国银行";
    private static final String NAME_SPDB = "上海浦东发展银行";
    private static final String NAME_CEB = "中国光大银行";
    private static final String NAME_HXBANK = "华夏银行";
    private static final String NAME_CITIC = "中信银行";
    private static final String NAME_GDB = "广发银行";

    private static final String NAME_EGBANK = "恒丰银行";

    private static final String NAME_BOHAIB = "渤海银行";

    /**
     * Shared lookup table written only by the static block at class load and only read afterwards;
     * it is the first and main source for getBankName.
     */
    private static Map<String, String> bankInsCdAndName = new HashMap<>();

    private static final String NAME_BJBANK = "北京银行";
    private static final String NAME_SHBANK = "上海银行";

    /**
     * TYPE_DEBIT and TYPE_CREDIT tag the entries of the two limit lists and are also the first two
     * codes getCardTypeDes recognises.
     */
    private static final String TYPE_DEBIT = "01";
    private static final String TYPE_CREDIT = "02";

    static {
        bankInsCdAndName.put(INSCD_PSBC, NAME_PSBC);
        bankInsCdAndName.put(INSCD_ICBC, NAME_ICBC);
        bankInsCdAndName.put(INSCD_ABC, NAME_ABC);
        bankInsCdAndName.put(INSCD_BOC, NAME_BOC);
        bankInsCdAndName.put(INSCD_CCB, NAME_CCB);
        bankInsCdAndName.put(INSCD_COMM, NAME_COMM);
        bankInsCdAndName.put(INSCD_CITIC, NAME_CITIC);
        bankInsCdAndName.put(INSCD_CEB, NAME_CEB);
        bankInsCdAndName.put(INSCD_HXBANK, NAME_HXBANK);
        bankInsCdAndName.put(INSCD_CMBC, NAME_CMBC);
        bankInsCdAndName.put(INSCD_GDB, NAME_GDB);
        bankInsCdAndName.put(INSCD_CMB, NAME_CMB);
        bankInsCdAndName.put(INSCD_CIB, NAME_CIB);
        bankInsCdAndName.put(INSCD_SPDB, NAME_SPDB);
        bankInsCdAndName.put(INSCD_EGBANK, NAME_EGBANK);
        bankInsCdAndName.put(INSCD_SHBANK, NAME_SHBANK);
        bankInsCdAndName.put(INSCD_BJBANK, NAME_BJBANK);
        bankInsCdAndName.put(INSCD_SPABANK, NAME_SPABANK);
        bankInsCdAndName.put(INSCD_BOHAIB, NAME_BOHAIB);
    }


    public static String getBankName(String insCd) {

        // Normalises the input first, so a null insCd becomes the four-character string "null"
        // rather than causing an exception in the lookup or regex below.
        insCd = getInsCdSub(insCd);

        String bankName = bankInsCdAndName.get(insCd);
        // A miss in the map yields null, which TextUtils.isEmpty treats as empty, so control falls
        // into the regex fallback.
        if (TextUtils.isEmpty(bankName)) {
            // Default when nothing matches: the cut code itself is returned, so the result is
            // never null and the switches in callers never see a null value.
            bankName = insCd + "";
            // The pattern has to match the whole six-character string, and any digit may stand in
            // the third place; for example "081100" misses the map but matches here and gets the
            // same name as INSCD_PSBC.
            if (match("08\\d100", insCd)) {
                bankName = NAME_PSBC;
            } else if (match("08\\d302", insCd)) {
                bankName = NAME_CITIC;
            } else if (match("08\\d304", insCd)) {
                bankName = NAME_HXBANK;
            }
        }
        return bankName;
    }

    /**
     * Falls back to the generic bank icon when getBankName returns a value that matches no case,
     * such as the raw code for an unknown bank.
     */
    public static int getBankImageRes(String insCd) {
        int res = R.drawable.talvatia_icon_bank_zh;
        String bankName = getBankName(insCd);
        switch (bankName) {
            case NAME_ICBC:
                res = R.drawable.talvatia_bank_zggsyh;
                break;
            case NAME_ABC:
                res = R.drawable.talvatia_bank_zgnyyh;
                break;
            case NAME_BOC:
                res = R.drawable.talvatia_bank_zgyh;
                break;
            case NAME_CCB:
                res = R.drawable.talvatia_bank_zgjsyh;
                break;
            case NAME_PSBC:
                res = R.drawable.talvatia_bank_yz;
                break;
            case NAME_SPABANK:
                res = R.drawable.talvatia_bank_pa;
                break;
            case NAME_CMB:
                res = R.drawable.talvatia_bank_zs;
                break;
            case NAME_COMM:
                res = R.drawable.talvatia_bank_jt;
                break;
            case NAME_SPDB:
                res = R.drawable.talvatia_bank_pf;
                break;
            case NAME_HXBANK:
                res = R.drawable.talvatia_bank_hx;
                break;
            case NAME_CMBC:
                res = R.drawable.talvatia_bank_ms;
                break;
            case NAME_CEB:
                res = R.drawable.talvatia_bank_gd;
                break;
            case NAME_CIB:
                res = R.drawable.talvatia_bank_xy;
                break;
            case NAME_CITIC:
                res = R.drawable.talvatia_bank_zx;
                break;
            case NAME_EGBANK:
                res = R.drawable.talvatia_bank_hf;
                break;
            case NAME_SHBANK:
                res = R.drawable.talvatia_bank_sh;
                break;
            case NAME_GDB:
                res = R.drawable.talvatia_bank_gf;
                break;
            case NAME_BJBANK:
                res = R.drawable.talvatia_bank_bj;
                break;
            case NAME_BOHAIB:
                res = R.drawable.talvatia_bank_bohai;
                break;
        }
        return res;
    }

    private static boolean match(String exp, String sourcesStr) {
        boolean flag = false;
        Pattern pattern = Pattern.compile(exp);
        Matcher matcher = pattern.matcher(sourcesStr);
        // matches() tests the whole input against the pattern, and the break leaves after the
        // first success, so the loop runs at most once and acts as a plain if.
        while (matcher.matches()) {
            flag = true;
            break;
        }
        return flag;
    }


    private static String getInsCdSub(String insCd) {
        // Concatenating with "" turns null into "null", so the length check below can never throw.
        String insCdSub = insCd + "";
        // Keeps only the first six characters, e.g. "0801020000" becomes "080102". Inputs of six
        // characters or fewer are returned unchanged.
        if (insCdSub.length() > 6) {
            insCdSub = insCdSub.substring(0, 6);
        }
        return insCdSub;
    }


    public static List<LmtQueryLocalModel> getDebitList() {
        List<LmtQueryLocalModel> lmtQueryModels = new ArrayList<LmtQueryLocalModel>();
        // The third argument is free limit text per bank, and an empty string stands for a bank
        // with no limit text given. A new list is built on each call, so a caller that edits it
        // does not affect later calls.
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_ICBC, NAME_ICBC, "1万/笔，5万/日，10万/月", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_ABC, NAME_ABC, "", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_BOC, NAME_BOC, "1万/笔，1万/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CCB, NAME_CCB, "1万/笔，1万/日，5万/月", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_PSBC, NAME_PSBC, "5000/笔，5000/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_SPABANK, NAME_SPABANK, "5000/笔，5000/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CEB, NAME_CEB, "5000/笔，5000/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_GDB, NAME_GDB, "1万/笔，1万/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CITIC, NAME_CITIC, "1万/笔，1万/日，2万/月", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CIB, NAME_CIB, "5000/笔，5000/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_HXBANK, NAME_HXBANK, "1万/笔，1万/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CMB, NAME_CMB, "5000/笔，5000/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_SPDB, NAME_SPDB, "2万/笔，2万/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_COMM, NAME_COMM, "", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_SHBANK, NAME_SHBANK, "5万/笔，5万/日，100万/月", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CMBC, NAME_CMBC, "2万/笔，2万/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_BJBANK, NAME_BJBANK, "5000/笔，5000/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_EGBANK, NAME_EGBANK, "2万/笔，2万/日", TYPE_DEBIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_BOHAIB, NAME_BOHAIB, "5万/笔，5万/日，100万/月", TYPE_DEBIT));
        return lmtQueryModels;
    }

    /**
     * Same banks in the same order as getDebitList, but every entry is tagged TYPE_CREDIT and
     * carries its own limit text.
     */
    public static List<LmtQueryLocalModel> getCreditList() {
        List<LmtQueryLocalModel> lmtQueryModels = new ArrayList<LmtQueryLocalModel>();
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_ICBC, NAME_ICBC, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_ABC, NAME_ABC, "", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_BOC, NAME_BOC, "3000/笔，1万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CCB, NAME_CCB, "3000/笔，1万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_PSBC, NAME_PSBC, "", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_SPABANK, NAME_SPABANK, "3000/笔，1万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CEB, NAME_CEB, "3000/笔，5000/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_GDB, NAME_GDB, "3000/笔，1万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CITIC, NAME_CITIC, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CIB, NAME_CIB, "3000/笔，5000/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_HXBANK, NAME_HXBANK, "3000/笔，1万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CMB, NAME_CMB, "3000/笔，1万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_SPDB, NAME_SPDB, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_COMM, NAME_COMM, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_SHBANK, NAME_SHBANK, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_CMBC, NAME_CMBC, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_BJBANK, NAME_BJBANK, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_EGBANK, NAME_EGBANK, "", TYPE_CREDIT));
        lmtQueryModels.add(new LmtQueryLocalModel(INSCD_BOHAIB, NAME_BOHAIB, "", TYPE_CREDIT));
        return lmtQueryModels;
    }

    public static String getCardTypeDes(String cardType) {
        // Null and empty codes both give an empty description, not "null".
        if (TextUtils.isEmpty(cardType)) {
            return "";
        }
        // Codes outside "01" to "05" are returned as they came, e.g. "07" gives "07".
        String des = cardType + "";
        if (TYPE_DEBIT.equals(cardType)) {
            des = "借记卡";
        } else if (TYPE_CREDIT.equals(cardType)) {
            des = "信用卡";
        } else if ("03".equals(cardType)) {
            des = "准贷记卡";
        } else if ("04".equals(cardType)) {
            des = "富友卡";
        } else if ("05".equals(cardType)) {
            des = "非法卡号";
        }
        return des;
    }

    /**
     * Requires a non-null cardno whose trimmed length is at least start and at least end,
     * otherwise substring throws.
     */
    public static String keepCardScreat(int start, int end, String cardno) {
        // Trims first, so surrounding spaces neither count toward the kept tail nor shift the cut
        // positions.
        String cardNo = cardno.trim();
        // Keeps the first start and last end characters around a fixed four-star mask, whatever
        // the hidden length is: start 6, end 4 on "1234567890123456" gives "123456****3456". If
        // start plus end exceeds the length, some characters show twice.
        return cardNo.substring(0, start) + "****"
                + cardNo.substring(cardNo.length() - end);
    }

    /**
     * Base for local pages served from the app's assets folder, shared by getBankAgrementUrl and
     * getFyAgrementUrl.
     */
    private static final String base_url = "file:////android_asset/fyquickpay/";

    /**
     * Only the nine bank names listed below get a page; any other name, including a raw code
     * returned by getBankName, yields an empty string.
     */
    public static String getBankAgrementUrl(String insCd, boolean isCredit) {
        String url = "";
        String name = getBankName(insCd);
        switch (name) {
            case NAME_BOC:
                url = base_url + "boc_agreement.html";
                break;

            case NAME_PSBC:
                url = base_url + "postal_agreement.html";
                break;
            case NAME_ICBC:
                url = base_url + "icbc_agreement.html";
                break;
            case NAME_CCB:
                url = base_url + "cbc_agreement.html";
                break;
            case NAME_CMBC:
                url = base_url + "minsheng_agreement.html";
                break;
            case NAME_CMB:
                url = base_url + "cmb_agreement.html";
                break;
            // For this bank the page chosen is the credit agreement file, whatever value isCredit
            // holds.
            case NAME_CITIC:
                url = base_url + "citic_credit_agreement.html";
                break;
            case NAME_HXBANK:
                url = base_url + "huaxia_agreement.html";
                break;
            case NAME_SPDB:
                url = base_url + "pdfzbank_agreement.html";
                break;
        }
        return url;
    }

    public static String getBankAgrementName(String insCd, boolean isCredit, String bankTitle) {
        String content = "";
        String name = getBankName(insCd);
        // Six of the banks share one template built around the caller's bankTitle, three have
        // fixed titles, and every other name gives an empty string.
        switch (name) {
            case NAME_PSBC:
                content = "《中国邮政储蓄银行借记卡快捷支付业务线上服务协议》";
                break;
            case NAME_BOC:
            case NAME_ICBC:
            case NAME_CCB:
            case NAME_CMB:
            case NAME_CITIC:
            case NAME_HXBANK:
                content = "《" + bankTitle + "快捷支付业务线上服务协议》";
                break;
            case NAME_SPDB:
                content = "《上海浦东发展银行个人网上快捷支付业务客户服务协议》";
                break;
            case NAME_CMBC:
                content = "《中国民生银行借记卡快捷支付业务用户协议》";
                break;
        }
        return content;
    }

    public static String getFromAssets(Context context, String fileName) {
        String result = "";
        try {
            // The file name is relative to the assets root. A missing file raises an exception,
            // which the catch below turns into an empty result.
            InputStreamReader inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            // readLine strips line endings and nothing adds them back, so the lines of the file
            // are joined into one string with no separators.
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            // Any failure, including one partway through reading, discards the text already read
            // and returns an empty string, so callers cannot tell a failed read from an empty
            // file.
            e.printStackTrace();
            return "";
        }
        return result;
    }


    public static String getFyAgrementUrl() {

        return base_url + "payment.html";

    }

    public static String getFyInstallAgrementUrl() {

        // Unlike the other pages, this one is served from a separate assets folder, not from
        // base_url.
        return "file:////android_asset/fyinstallpay/" + "fy_install_agreement.html";

    }

}
