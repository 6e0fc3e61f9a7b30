/*
 * Stand-in for the payment gateway, which can't be had here: a small HTTP server on a free loopback port.
 * It makes the SDK's RSA key pair, hands the private key to the SDK's setting (sdkPrivateKey),
 * verifies each request's SHA256withRSA signature with the public key, keeps orders, bound cards,
 * issued SMS codes and payments, and answers JSON whose message is RSA-encrypted for the SDK.
 * The SMS code it issues, and the pay address of an app pay, are read by the payer (or a test) here.
 */
package com.talvatia.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class StubGateway {
    /** 卡bin前缀、机构号、银行、卡类型(01 借记卡,02 信用卡)、限额 */
    private static final String[][] BINS = {
            {"622202", "0801020000", "中国工商银行", "01", "5万/笔，5万/日"},
            {"622848", "0801030000", "中国农业银行", "01", "2万/笔，5万/日"},
            {"621661", "0801040000", "中国银行", "01", "5万/笔，5万/日"},
            {"621700", "0801050000", "中国建设银行", "01", "5万/笔，5万/日"},
            {"436742", "0801050000", "中国建设银行", "02", "5000/笔，2万/日"},
            {"622588", "0803080000", "招商银行", "01", "5万/笔，5万/日"},
            {"622575", "0803080000", "招商银行", "02", "5000/笔，2万/日"}};
    /** 分期银行(BINS的行) */
    private static final int[] INSTAL_BANKS = {0, 4, 6};
    /** 分期期数及手续费率(千分之) */
    private static final int[][] INSTAL_RATES = {{3, 18}, {6, 36}, {12, 72}};

    private final HttpServer server;
    private final RSAPublicKey sdkKey;
    private final String sdkPrivateKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> boundCards = new ConcurrentHashMap<>();
    /** 支付地址的token → 订单号 */
    private final Map<String, String> payTokens = new ConcurrentHashMap<>();

    private StubGateway() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        sdkKey = (RSAPublicKey) pair.getPublic();
        sdkPrivateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubGateway start() throws Exception {
        return new StubGateway();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** 签发给SDK的私钥(PKCS#8,Base64),即系统属性 talvatia.pay.rsa.key 的值 */
    public String sdkPrivateKey() {
        return sdkPrivateKey;
    }

    public void stop() {
        server.stop(0);
    }

    /** 发给付款人手机的验证码 */
    public String smsCode(String orderId) {
        return smsCodes.get(orderId);
    }

    /** 付款人在支付App里打开的支付地址 */
    public String payUrl(String orderId) {
        for (Map.Entry<String, String> e : payTokens.entrySet()) {
            if (e.getValue().equals(orderId)) {
                return url() + "/pay/" + e.getKey();
            }
        }
        return null;
    }

    public boolean isBound(String cardNo) {
        return boundCards.containsKey(cardNo);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.startsWith("/pay/")) {
                body = payByApp(path.substring(5));
            } else if (path.equals("/cmb/web")) {
                body = url() + "/cmb/pay?epccGwMsg=" + URLEncoder.encode(form.getOrDefault("epccGwMsg", ""), "UTF-8");
            } else {
                body = api(path, form);
            }
        } catch (Exception e) {
            body = "{\"resp_code\":\"9999\",\"resp_desc\":" + JSONObject.quote("网关错误：" + e) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String api(String path, Map<String, String> form) throws Exception {
        String content = form.get("content");
        if (content == null || !verify(content, form.get("sign"))) {
            return answer("5001", "签名验证失败", null);
        }
        JSONObject req = new JSONObject(content);
        String orderId = req.optString("order_id");
        if (path.equals("/allpay/order")) {
            orders.put(orderId, req.put("order_st", "0"));
            return answer("0000", "下单成功", new JSONObject().put("order_id", orderId));
        }
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return answer("2001", "订单不存在", null);
        }
        String[] bin = bin(req.optString("card_no"));
        switch (path) {
            case "/allpay/quick/bin":
            case "/allpay/quick/bind":
            case "/allpay/quick/order":
            case "/allpay/quick/sms":
            case "/allpay/instal/sms":
                if (bin == null) {
                    return answer("3001", "不支持的银行卡", null);
                }
                if (path.endsWith("/bin")) {
                    return answer("0000", "查询成功", new JSONObject().put("ins_cd", bin[1]).put("card_type", bin[3]));
                }
                if (path.endsWith("/bind")) {
                    boundCards.put(req.getString("card_no"), order.optString("mchnt_cd"));
                    return answer("0000", "绑卡成功", new JSONObject());
                }
                smsCodes.put(orderId, String.format("%06d", random.nextInt(1000000)));
                return answer("0000", "验证码已发送", new JSONObject());
            case "/allpay/quick/limit":
                JSONArray limits = new JSONArray();
                for (String[] b : BINS) {
                    limits.put(new JSONObject().put("insCd", b[1]).put("name", b[2]).put("type", b[3]).put("limit", b[4]));
                }
                return answer("0000", "查询成功", new JSONObject().put("lmt_list", limits));
            case "/allpay/instal/list":
                JSONArray banks = new JSONArray();
                for (int i : INSTAL_BANKS) {
                    banks.put(new JSONObject().put("bank_cd", BINS[i][1]).put("bank_name", BINS[i][2]));
                }
                return answer("0000", "查询成功", new JSONObject().put("bank_list", banks));
            case "/allpay/instal/rate":
                boolean instal = false;
                for (int i : INSTAL_BANKS) {
                    instal |= BINS[i][1].equals(req.optString("bank_cd"));
                }
                if (!instal) {
                    return answer("3002", "该银行不支持分期", null);
                }
                JSONArray rates = new JSONArray();
                for (int[] rate : INSTAL_RATES) {
                    rates.put(new JSONObject().put("instal_num", String.valueOf(rate[0]))
                            .put("fee", order.optLong("order_amt") * rate[1] / 1000));
                }
                return answer("0000", "查询成功", new JSONObject().put("rate_list", rates));
            case "/allpay/pay":
                return pay(order, req);
            case "/allpay/query":
                String st = order.getString("order_st");
                return answer("0000", "1".equals(st) ? "支付成功" : "订单未支付", new JSONObject().put("order_st", st));
            default:
                return answer("9404", "接口不存在", null);
        }
    }

    private String pay(JSONObject order, JSONObject req) throws Exception {
        String type = req.optString("order_pay_type");
        JSONObject json = new JSONObject(req.optString("order_json", "{}"));
        String orderId = order.getString("order_id");
        if (type.equals("QUICK") || type.equals("INSTALL")) {
            if (!json.optString("sms_code").equals(smsCodes.get(orderId))) {
                return answer("4001", "短信验证码错误", null);
            }
            smsCodes.remove(orderId);
            order.put("order_st", "1");
            return answer("0000", "支付成功", new JSONObject());
        }
        order.put("app_scheme", json.optString("app_scheme"));
        String token = new BigInteger(64, random).toString(16);
        payTokens.put(token, orderId);
        JSONObject res = new JSONObject().put("pay_url", url() + "/pay/" + token);
        if (type.equals("WX")) {
            res.put("appid", json.optString("appid")).put("partnerid", order.optString("mchnt_cd")).put("prepayid", token)
                    .put("package", "Sign=WXPay").put("noncestr", Long.toHexString(random.nextLong()))
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            byte[] md5 = MessageDigest.getInstance("MD5").digest(res.toString().getBytes(StandardCharsets.UTF_8));
            res.put("sign", String.format("%032x", new BigInteger(1, md5)));
        } else if (type.equals("WXMINI")) {
            res.put("mini_user_name", "gh_" + order.optString("mchnt_cd").toLowerCase()).put("mini_path", "pages/pay/pay?token=" + token);
        }
        return answer("0000", "下单成功", res);
    }

    /** 付款人在支付App里完成支付 */
    private String payByApp(String token) throws Exception {
        String orderId = payTokens.remove(token);
        if (orderId == null) {
            return "支付地址无效";
        }
        JSONObject order = orders.get(orderId).put("order_st", "1");
        return "支付成功，返回 " + order.optString("app_scheme");
    }

    private static String[] bin(String cardNo) {
        for (String[] b : BINS) {
            if (cardNo.length() >= 16 && cardNo.startsWith(b[0])) {
                return b;
            }
        }
        return null;
    }

    private boolean verify(String content, String sign) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(sdkKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private String answer(String code, String desc, JSONObject data) throws Exception {
        JSONObject res = new JSONObject().put("resp_code", code).put("resp_desc", desc);
        if (data != null) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, sdkKey);
            byte[] plain = data.toString().getBytes(StandardCharsets.UTF_8);
            int block = sdkKey.getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < plain.length; i += block) {
                out.write(cipher.doFinal(plain, i, Math.min(block, plain.length - i)));
            }
            res.put("message", Base64.getEncoder().encodeToString(out.toByteArray()));
        }
        return res.toString();
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
