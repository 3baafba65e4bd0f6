/*
 * Computes message digests of files and strings and renders them as hex text. md5File streams a
 * file in 16 KB chunks into a MessageDigest, while md5 digests a string's bytes in a named
 * charset. Both hand the digest to bytesToHex, which maps each byte to two table entries through
 * byteToHex.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Util {
    /**
     * Holds sixteen entries indexed by a nibble value from 0 to 15; byteToHex reads two of them
     * per byte.
     */
    private static final String[] HEX_TABLE = new String[]{
            decrypt_string.decrypt(new int[]{54460, 140}), decrypt_string.decrypt(new int[]{51910, 247}), decrypt_string.decrypt(new int[]{23851, 25}), decrypt_string.decrypt(new int[]{14312, 219}), decrypt_string.decrypt(new int[]{50401, 213}), decrypt_string.decrypt(new int[]{27999, 106}), decrypt_string.decrypt(new int[]{39383, 225}), decrypt_string.decrypt(new int[]{34488, 143}), decrypt_string.decrypt(new int[]{60168, 48}), decrypt_string.decrypt(new int[]{58531, 154}), decrypt_string.decrypt(new int[]{27444, 85}), decrypt_string.decrypt(new int[]{8854, 244}), decrypt_string.decrypt(new int[]{9402, 217}),
            decrypt_string.decrypt(new int[]{51120, 212}), decrypt_string.decrypt(new int[]{29592, 253}), decrypt_string.decrypt(new int[]{40197, 99})};

    /**
     * Converts a signed byte to 0..255 by adding 256 to negatives, then splits it into high and
     * low nibbles. Byte -1 gives 255, high 15 and low 15, so entry 15 twice; byte 26 gives high 1
     * and low 10.
     */
    private static String byteToHex(byte b) {
        int value = (int) b;
        if (value < 0) {
            value += 256;
        }
        int high = value / 16;
        int low = value % 16;
        StringBuilder sb = new StringBuilder();
        String[] table = HEX_TABLE;
        sb.append(table[high]);
        sb.append(table[low]);
        return sb.toString();
    }

    public static String md5File(File file) {
        // A null or missing file returns a fixed fallback string instead of a digest.
        if (file == null || !file.exists()) {
            return decrypt_string.decrypt(new int[]{49518});
        }
        FileInputStream fileInputStream = null;
        try {
            MessageDigest instance = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{20545, 12, 5, 116}));
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[16384];
            while (true) {
                int read = fileInputStream.read(buffer);
                // A read of -1 at end of file ends the loop, digests everything read so far and
                // closes the stream before returning.
                if (read > 0) {
                    instance.update(buffer, 0, read);
                } else {
                    String bytesToHex = bytesToHex(instance.digest());
                    try {
                        fileInputStream.close();
                    } catch (Exception unused) {
                    }
                    return bytesToHex;
                }
            }
        } catch (Exception unused) {
            // Any Exception, such as an I/O error or an unknown algorithm, closes the stream and
            // returns the same fallback as a missing file.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {
                }
            }
            return decrypt_string.decrypt(new int[]{49518});
        } catch (Throwable t) {
            // Errors and other throwables that are not Exceptions close the stream and are
            // rethrown.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {
                }
            }
            throw t;
        }
    }

    public static String md5(String text) {
        // A null text makes the String constructor throw; that exception is swallowed, so null is
        // returned.
        String result = null;
        try {
            result = new String(text);
            result = bytesToHex(MessageDigest.getInstance(decrypt_string.decrypt(new int[]{42668, 225, 232, 153})).digest(result.getBytes(decrypt_string.decrypt(new int[]{24105, 124, 125, 111, 4, 17}))));
        } catch (Exception unused) {
        }
        return result;
    }

    /**
     * The output is twice the byte count in length, so a 16-byte digest gives 32 characters; a
     * null array throws.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringBuffer.append(byteToHex(bytes[i]));
        }
        return stringBuffer.toString();
    }
}
