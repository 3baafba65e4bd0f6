package com.vivo.mobilead.antifraud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.deviceid.ReportRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing, encoding and encryption of the collected ids and reports, permission checks and quiet
 * file helpers.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }

    /** Lowercase hex SHA-256 of the text's UTF-8 bytes. */
    public static String hashString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes gzipped and then Base64-encoded on one line. */
    public static String encodeBytes(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            gzip.close();
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The bytes encrypted with AES under a key made from the app key given to VivoAntiFraud, and
     * Base64-encoded on one line.
     */
    public static String encrypt(byte[] data) throws Exception {
        String appKey = VivoAntiFraud.option == null ? "" : String.valueOf(VivoAntiFraud.option.getAppKey());
        byte[] key = new byte[16];
        System.arraycopy(MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8)), 0, key, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }

    /** Whether the app holds the permission; false without a context. */
    public static boolean isPermitted(String permission) {
        Context context = AppContextHolder.context;
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The file's text, UTF-8. */
    public static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } finally {
            close(in);
        }
    }

    public static JSONObject toJson(ReportRequest request) throws JSONException {
        return request.toJson();
    }
}
