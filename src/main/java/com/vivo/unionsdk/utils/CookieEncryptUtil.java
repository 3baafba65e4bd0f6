package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps each account's cookie string encrypted at rest (AES-GCM, key kept in the app's private
 * preferences), plus the name of the last account that saved one.
 */
public final class CookieEncryptUtil {

    private static final String PREFS = "unionsdk_cookies";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_LAST = "last_account";
    private static final String PREFIX_COOKIE = "cookie_";
    private static final int IV_LENGTH = 12;

    private CookieEncryptUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SecretKeySpec key(Context context) {
        SharedPreferences prefs = prefs(context);
        String stored = prefs.getString(KEY_SECRET, null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            prefs.edit().putString(KEY_SECRET, Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(raw, "AES");
    }

    /**
     * Stores the cookie of an account. Returns false when either is empty or encryption fails.
     */
    public static boolean encrypt(Context context, String account, String cookie) {
        if (context == null || TextUtils.isEmpty(account) || TextUtils.isEmpty(cookie)) {
            return false;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(cookie.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return prefs(context).edit().putString(PREFIX_COOKIE + account, Base64.encodeToString(out, Base64.NO_WRAP)).commit();
        } catch (Throwable e) {
            LOG.e("CookieEncryptUtil", "encrypt", e);
            return false;
        }
    }

    /**
     * The cookie stored for an account, or null when none is stored or it cannot be read.
     */
    public static String decrypt(Context context, String account) {
        if (context == null || TextUtils.isEmpty(account)) {
            return null;
        }
        String stored = prefs(context).getString(PREFIX_COOKIE + account, null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Throwable e) {
            LOG.e("CookieEncryptUtil", "decrypt", e);
            return null;
        }
    }

    public static void updateLastAccount(Context context, String account) {
        if (context != null) {
            prefs(context).edit().putString(KEY_LAST, account).commit();
        }
    }

    public static String getLastAccount(Context context) {
        return context == null ? null : prefs(context).getString(KEY_LAST, null);
    }
}
