/*
 * RSA helpers that use a Base64 PKCS#8 private key. One decrypts block-wise ciphertext and the
 * other makes a Base64 SHA256withRSA signature. Both log and return an empty string on any
 * failure, so callers see no exception and must check for empty output.
 */
package com.talvatia.paysdk.plugin;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 摘	   要：RSA工具：私钥分段解密(PKCS#1)、SHA256withRSA签名
 */
public class FyRSAUtils {

    /**
     * @param data Base64的密文(按密钥长度分段)
     * @param key  Base64的PKCS#8私钥
     * @return UTF-8明文,失败返回空串
     */
    public static String decryptByRsaPri(String data, String key) {
        try {
            RSAPrivateKey priKey = privateKey(key);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, priKey);
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // The block size is the modulus length in bytes, rounded up. A 2048-bit key gives
            // (2048+7)/8 = 256, so 512 bytes of ciphertext are decrypted as two blocks.
            int block = (priKey.getModulus().bitLength() + 7) / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each block is decrypted on its own and the plaintexts are joined. A short last block
            // is passed as it is.
            for (int i = 0; i < bytes.length; i += block) {
                out.write(cipher.doFinal(bytes, i, Math.min(block, bytes.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            FyLogUtils.d("decryptByRsaPri: " + e);
            return "";
        }
    }

    public static String signByRsaPri(String data, String key) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey(key));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the signature on a single line with no line breaks.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            FyLogUtils.d("signByRsaPri: " + e);
            return "";
        }
    }

    private static RSAPrivateKey privateKey(String key) throws Exception {
        byte[] der = Base64.decode(key, Base64.DEFAULT);
        return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }
}
