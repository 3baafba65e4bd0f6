package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Text and byte helpers of the network layer: gzip, Base64 for reports, CRC-32 of files. */
public class StringUtil {
    private static final int MAX_LOG_LENGTH = 1024;

    /** The text as UTF-8 Base64 without line breaks, for a report field; null stays null. */
    public static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The text cut to the log length; null stays null. */
    public static String toLogString(String text) {
        return text != null && text.length() > MAX_LOG_LENGTH ? text.substring(0, MAX_LOG_LENGTH) : text;
    }

    /** The gzip of the bytes, or null for null or on failure. */
    public static byte[] gzip(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            gzip.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** The bytes that the gzip data holds, or null for null or data that is not gzip. */
    public static byte[] gunzip(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return readAll(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** The file's CRC-32, or -1 when it cannot be read. */
    public static long crc32(File file) {
        try (InputStream in = new FileInputStream(file)) {
            CRC32 crc = new CRC32();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                crc.update(buffer, 0, n);
            }
            return crc.getValue();
        } catch (Exception e) {
            return -1;
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
