/*
 * Creates 2048-bit key pairs, turns their keys into Base64 text, and signs or checks text with
 * Base64 keys and signatures. generateKeys returns a map that getPrivateKey and getPublicKey read
 * from. Algorithm and map-key names are built by decrypt_string.decrypt at each call, so a getter
 * finds its entry only when its lookup string equals the one generateKeys stored under. sign
 * reports failure as null and verify as false. Their exceptions are printed, not thrown.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

public class RSAUtils {

    public static final String KEY_ALGORITHM = "RSA";
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    /**
     * 生成密钥对
     *
     * @throws Exception
     */
    public static Map<String,Object> generateKeys() throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(decrypt_string.decrypt(new int[]{34455, 197, 196, 214}));
        // The key size is fixed here, so every pair from this method has a 2048-bit modulus.
        keyPairGenerator.initialize(2048);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // The capacity of 2 fits the two entries put below.
        Map<String,Object> keyMap = new HashMap<String, Object>(2);
        // getPublicKey must decode to this same string, or its lookup returns null.
        keyMap.put(decrypt_string.decrypt(new int[]{60488,26, 27, 9, 24, 61, 42, 36, 33, 43, 3, 45, 49}), publicKey);
        keyMap.put(decrypt_string.decrypt(new int[]{41084,46, 47, 61, 44, 14, 21, 10, 29, 8, 25, 55, 25, 5}), privateKey);
        return keyMap;
    }

    /**
     * 验签
     * @param sourceText 数据原文
     * @param sign 签名
     * @param charset 字符集
     * @param publicKey 公钥
     */
    public static boolean verify(String sourceText, String sign, String publicKey, String charset) {
        // The key is assigned only if decoding succeeds, because the first catch returns false
        // before the signing block can run.
        PublicKey key = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{53103,61, 60, 46}));
            // publicKey must be Base64 of an X.509-encoded key, the form getPublicKey produces.
            byte[] encodedKey = Base64.decode(publicKey);
            key = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        try {
            Signature signature = Signature.getInstance(decrypt_string.decrypt(new int[]{2993,252, 245, 132, 198, 216, 197, 217, 227, 226, 240}));
            signature.initVerify(key);
            // charset must match the one passed to sign, or the bytes differ and the check fails.
            // An unsupported charset throws, and the catch turns that into false.
            signature.update(sourceText.getBytes(charset));
            return signature.verify(Base64.decode(sign));
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached only after an exception in the block above.
        return false;
    }

    /**
     * 生成签名
     * @param sourceText 数据原文
     * @param privateKey 私钥
     * @param charset 字符集
     */
    public static String sign(String sourceText, String privateKey, String charset) {
        PrivateKey key = null;
        PKCS8EncodedKeySpec pkcs8KeySpec = null;
        try {
            // privateKey must be Base64 of a PKCS#8-encoded key, the form getPrivateKey produces.
            pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
        }catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        try {
            KeyFactory keyFactory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{49183,77, 76, 94}));
            key = keyFactory.generatePrivate(pkcs8KeySpec);
        }catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        try {
            Signature signature = Signature.getInstance(decrypt_string.decrypt(new int[]{58686,115, 122, 11, 73, 87, 74, 86, 108, 109, 127}));
            signature.initSign(key);
            signature.update(sourceText.getBytes(charset));
            // The signature bytes are Base64-encoded, which is the form verify decodes.
            return Base64.encode(signature.sign());
        }catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 获取私钥
     * @throws Exception
     */
    public static String getPrivateKey(Map<String, Object> keyMap) throws Exception {
        // If no entry matches, get returns null and getEncoded throws NullPointerException.
        Key key = (Key) keyMap.get(decrypt_string.decrypt(new int[]{2550,164, 165, 183, 166, 132, 159, 128, 151, 130, 147, 189, 147, 143}));
        return Base64.encode(key.getEncoded());
    }

    /**
     * 获取公钥
     * @throws Exception
     */
    public static String getPublicKey(Map<String, Object> keyMap) throws Exception {
        // The public key's encoding is X.509, which is what verify's X509EncodedKeySpec expects.
        Key key = (Key) keyMap.get(decrypt_string.decrypt(new int[]{13731,241, 240, 226, 243, 214, 193, 207, 202, 192, 232, 198, 218}));
        return Base64.encode(key.getEncoded());
    }

}
