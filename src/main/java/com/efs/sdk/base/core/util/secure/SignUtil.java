package com.efs.sdk.base.core.util.secure;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 of a text with the app secret.
 */
public final class SignUtil {
    private SignUtil() {
    }

    /**
     * An empty array when there is no secret or the digest cannot be made.
     */
    public static byte[] sign(String data, String secret) {
        if (secret == null || secret.isEmpty()) {
            return new byte[0];
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
