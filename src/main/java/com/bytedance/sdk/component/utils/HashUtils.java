package com.bytedance.sdk.component.utils;

import com.bytedance.sdk.component.ci.digest.HexDigest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests as hex text: of a string (HexDigest's), used as a cache file's name, and of a file's
 * bytes, used to check a download. null when there is nothing to digest or it cannot be read.
 */
public class HashUtils {

    public static String md5(String text) {
        return HexDigest.digest(text);
    }

    public static String md5Hex(String text) {
        return md5(text);
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String hashOf(String text) {
        return md5(text);
    }

    public static String hashString(String text) {
        return md5(text);
    }

    public static String fileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return HexDigest.toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String hashFile(File file) {
        return fileMd5(file);
    }

    public static String md5OfFile(File file) {
        return fileMd5(file);
    }
}
