/*
 * Encrypts a string with an embedded X.509 RSA public key using RSA/ECB/PKCS1Padding. The UTF-8
 * bytes are split into chunks that each fit one RSA block, and each chunk is encrypted separately.
 * The ciphertexts are joined and Base64-encoded without line breaks. Null input or any failure
 * returns null.
 */
package com.priravan.sdk.ad.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用广告服务器的公钥加密设备信息（RSA/ECB/PKCS1Padding，分段加密后整体 Base64）
 */
public class RsaUtils {
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3mZjexUPCKTpcvoLB6T+1q398mdPTTTcE4rvJHBV3l0BmEFqMwg8Rnhy"
            + "9l3gKgnJHzVBSnvsblBdPnzlYiDQP6pxZ78PnGmrcmzPs9qU9lFpKyFQ3vexiQIw5Wy+1F4WyF1Sg9FAl3HkxkBD03wCsgcaUWIQ"
            + "KrknhXEZc9G4tGWKvcvPlGtVBWjAcMZ8+TR+a6fVJPqDisXB/klkYIIpyb7PUt6R2tjLimiNQiuMGUYGH2wetSauOTI7n8LMIHZE"
            + "aH6/+xT9szKnjNOFd4SlXLrWLtpgCQMNFkp0x0Jw1fh/BX5mrGtDvamn51tDH/NThVtE8N9KxCU+p83oscLuiwIDAQAB";

    /**
     * PKCS1 填充占 11 字节
     */
    private static final int PADDING = 11;

    public static String rsaEncrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            // The key is decoded and parsed again on every call; nothing is cached.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Chunk size is the modulus length in bytes minus the padding. With a 2048-bit
            // modulus, chunks hold 245 bytes, so 500 input bytes split into 245, 245 and 10 and
            // give three 256-byte blocks.
            int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - PADDING;
            byte[] bytes = data.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < bytes.length; i += block) {
                out.write(cipher.doFinal(bytes, i, Math.min(block, bytes.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            AdLog.e(e);
            return null;
        }
    }
}
