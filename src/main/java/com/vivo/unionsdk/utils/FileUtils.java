package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * File helpers for plugin files and logs.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
                // Nothing to do.
            }
        }
    }

    /**
     * Deletes a file or a whole directory tree. Returns false when anything is left behind.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                ok &= delete(child);
            }
        }
        return file.delete() && ok;
    }

    /**
     * Copies the stream into dst, replacing it when overwrite is set, and closes the stream.
     */
    public static boolean copyToFile(InputStream in, File dst, boolean overwrite) {
        if (in == null || dst == null) {
            return false;
        }
        if (dst.exists() && !overwrite) {
            closeQuietly(in);
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Hex digest (lower case) of a file's content with the given algorithm, or null on failure.
     */
    public static String digest(File file, String algorithm) {
        FileInputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Throwable e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
