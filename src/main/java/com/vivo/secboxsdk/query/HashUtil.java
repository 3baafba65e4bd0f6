/*
 * Static helpers for hashing. md5OfFile streams a file through a MessageDigest in fixed-size
 * chunks, and md5 digests an in-memory array. Both format the digest with toHex as uppercase
 * two-character hex pairs. For ordinary exceptions they log through SecLog and return a fixed
 * fallback string instead of throwing. getClassPathEntries separately extracts path entries from
 * the class loader's toString text, and two small checks test arrays and strings for null or zero
 * length.
 */
package com.vivo.secboxsdk.query;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    /**
     * Works on the loader's description text rather than on any loader API. It locates a start
     * marker, removes a marker-based prefix, applies a regex replacement and splits the remainder
     * on a delimiter. It returns null when there is no loader or the marker is absent.
     */
    public static String[] getClassPathEntries() {
        ClassLoader classLoader = HashUtil.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        // Extracts the path list section from the class loader's description
        String classPathString = classLoader.toString();
        String pathListStartString = decrypt_string.decrypt(new int[]{21341,51,60,41,52,43,56,17,52,63,47,60,47,36,25,52,47,56,62,41,50,47,52,56,46});
        int indexOfStartPath = classPathString.indexOf(pathListStartString);
        String mClassPathString = null;
        if (indexOfStartPath != -1) {
            mClassPathString = classPathString.substring(indexOfStartPath);
            // replace substitutes a literal substring, while replaceAll treats its first argument
            // as a regular expression.
            mClassPathString = mClassPathString.replace(decrypt_string.decrypt(new int[]{17805,227,236,249,228,251,232,193,228,239,255,236,255,244,201,228,255,232,238,249,226,255,228,232,254,176,214}), decrypt_string.decrypt(new int[]{50489})).replaceAll(decrypt_string.decrypt(new int[]{38997,8}), decrypt_string.decrypt(new int[]{50489}));
            String delimiter = decrypt_string.decrypt(new int[]{1141,89});
            return mClassPathString.split(delimiter);
        }
        return null;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Masking with 255 maps negative bytes to 0–255. For example, byte -1 gives "ff" and byte 10
     * gives "a". A single-character result gets one prefix character, so every byte takes two
     * characters, and the whole string is uppercased at the end.
     */
    private static String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                stringBuffer.append(decrypt_string.decrypt(new int[]{49877,229}));
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString().toUpperCase();
    }

    public static String md5OfFile(File file) {
        String errorTag = decrypt_string.decrypt(new int[]{61853,238,248,254,255,242,229});
        String errorMsgPrefix = decrypt_string.decrypt(new int[]{2660,33,22,22,11,22,94,68});
        // A missing path or a directory returns the fallback value without opening anything.
        if (!file.isFile()) {
            return decrypt_string.decrypt(new int[]{59726});
        }
        int read;
        FileInputStream fileInputStream = null;
        byte[] buffer = new byte[20480];
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{47878,85,78,71,43,52,51,48}));
            fileInputStream = new FileInputStream(file);
            while (true) {
                read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                // Only the number of bytes just read is fed to the digest, so a short final read
                // does not hash stale bytes left in the buffer.
                messageDigest.update(buffer, 0, read);
            }
        } catch (Exception e) {
            // Ordinary exceptions, such as an unknown algorithm or a read error, are logged, the
            // stream is closed if it was opened, and the fallback is returned.
            SecLog.errorWithCause(errorTag, errorMsgPrefix + e.getMessage(), e);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    SecLog.errorWithCause(errorTag, errorMsgPrefix + closeError.getMessage(), closeError);
                }
            }
            return decrypt_string.decrypt(new int[]{59726});
        } catch (Throwable e) {
            // Errors and other non-Exception throwables also close the stream but are rethrown
            // unchanged.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    SecLog.errorWithCause(errorTag, errorMsgPrefix + closeError.getMessage(), closeError);
                }
            }
            throw e;
        }
        try {
            // On this path the loop has finished, so the stream is open and non-null. A close
            // failure is only logged and does not change the returned digest.
            fileInputStream.close();
        } catch (IOException closeError) {
            SecLog.errorWithCause(errorTag, errorMsgPrefix + closeError.getMessage(), closeError);
        }
        return toHex(messageDigest.digest());
    }

    public static String md5(byte[] bytes) {
        String errorTag = decrypt_string.decrypt(new int[]{58971,40,62,56,57,52,35});
        String errorMsgPrefix = decrypt_string.decrypt(new int[]{36197,32,23,23,10,23,95,69});
        try {
            MessageDigest instance = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{5524,199,220,213,185,166,161,162}));
            // A null array fails inside update with a NullPointerException, which the second
            // handler catches, so the method returns the fallback.
            instance.update(bytes);
            return toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            SecLog.errorWithCause(errorTag, errorMsgPrefix + e.getMessage(), e);
            return decrypt_string.decrypt(new int[]{24887});
        } catch (Exception e2) {
            SecLog.errorWithCause(errorTag, errorMsgPrefix + e2.getMessage(), e2);
            return decrypt_string.decrypt(new int[]{24887});
        }
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.length() == 0;
    }
}
