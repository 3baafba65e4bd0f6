package com.vivo.mobilead.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids for requests and downloads, and the hex MD5 of a text used as a cache key.
 */
public final class HashUtils {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private HashUtils() {
    }

    /** Lowercase hex MD5 of the text's UTF-8 bytes; an empty text for null. */
    public static String hash(String text) {
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /** A token without dashes, 32 hex characters. */
    public static String generateToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** An id unique in this process: the time and a sequence number. */
    public static String generateId() {
        return System.currentTimeMillis() + "" + SEQUENCE.incrementAndGet();
    }
}
