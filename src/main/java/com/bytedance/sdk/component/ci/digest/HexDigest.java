/*
 * Turns a string into a lowercase hexadecimal digest. digest hashes the string's bytes with a
 * MessageDigest and passes the result to toHex, which writes two characters per byte using the
 * hexDigits table.
 */
package com.bytedance.sdk.component.ci.digest;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * 得到一个摘要字符串
 *
 */
public class HexDigest {
    /**
     * Index i holds the character for the nibble value i, so a masked 4-bit value can be used
     * directly as the index.
     */
    private static final char[] hexDigits = {
              '0', '1', '2', '3', '4', '5', '6', '7',
              '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 返回一个摘要的十六进制字符串
     *
     * @param key 字符串
     * @return 摘要字符串，失败或为空时返回null
     */
    public static String digest(String key) {
        if (key != null) {
            try {
            // Null or empty input, an unknown algorithm or charset name, or any other exception
            // all end in a null return rather than an error.
            if (key.length() == 0) return null;
            MessageDigest md = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{60053, 216, 209, 160}));
                md.update(key.getBytes(decrypt_string.decrypt(new int[]{28285, 40, 41, 59, 80, 69})));
                byte[] tmp = md.digest();
                return toHex(tmp);
            } catch (Exception e) {
                // 出错时返回null
            }
        }
        return null;
    }

    /**
     * 字节流转换为十六进制表示
     * @param bytes 字节流
     * @return 16进制字符串
     */
    public static String toHex(byte[] bytes) {
        Objects.requireNonNull(bytes, decrypt_string.decrypt(new int[]{64501, 151, 140, 129, 144, 134, 213, 156, 134, 213, 155, 128, 153, 153}));
        return toHex(bytes, 0, bytes.length);
    }

    /**
     * 字节流转换为十六进制表示
     * @param bytes 字节流
     * @param offset 偏移量
     * @param length 长度
     * @return 16进制字符串
     */
    public static String toHex(byte[] bytes, int offset, int length) {
        Objects.requireNonNull(bytes, decrypt_string.decrypt(new int[]{40176, 146, 137, 132, 149, 131, 208, 153, 131, 208, 158, 133, 156, 156}));
        // The range offset to offset + length must lie inside the array.
        if (offset < 0 || offset + length > bytes.length) throw new IndexOutOfBoundsException();
        // Each byte yields two characters, so 3 bytes give a 6-character buffer.
        char[] chars = new char[length << 1];
        int index = 0;
        int position = 0;
        while (position < length) {
            // Masking with 0xff removes sign extension. The byte -1 becomes 255, whose high and
            // low nibbles are both 15, giving "ff".
            int current = bytes[position + offset] & 0xff;
            chars[index++] = hexDigits[current >> 4];
            chars[index++] = hexDigits[current & 0x0f];
            position++;
        }
        return new String(chars, 0, chars.length);
    }
}
