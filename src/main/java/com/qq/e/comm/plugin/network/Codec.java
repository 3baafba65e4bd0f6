package com.qq.e.comm.plugin.network;

import com.qq.ads.comm.plugin.util.CryptoUtil2;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request payloads with the network's cipher: the transformation and key that
 * CryptoUtil2 holds. Any failure of the cipher is thrown as a CodecException.
 */
public class Codec {
    public static class CodecException extends Exception {
        public CodecException(Throwable cause) {
            super(cause);
        }
    }

    public static byte[] encode(byte[] data) throws CodecException {
        try {
            String transformation = CryptoUtil2.transformation;
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CryptoUtil2.keyData, transformation.split("/")[0]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CodecException(e);
        }
    }
}
