/*
 * Stateless string helpers used across the plugin. They cover lenient number parsing with
 * defaults, compact count formatting with a unit, a current timestamp, and URL-safe no-wrap Base64
 * in Charsets.charset. They also join pieces with a separator, test several prefixes and
 * interleave zero-width spaces. Helpers that return early on empty input return fixed decrypted
 * literals rather than computing a result.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.Charsets;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextHelper {
    /**
     * Catching Throwable covers both null input, which throws NullPointerException in
     * Float.parseFloat, and malformed text.
     */
    public static float parseFloatOrDefault(String num, float defaultValue) {
        try {
            return Float.parseFloat(num);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Null and malformed text both throw NumberFormatException in Integer.parseInt, and both give
     * the default.
     */
    public static int parseIntOrDefault(String num, int defaultValue) {
        try {
            return Integer.parseInt(num);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Returns the formatted number together with its unit, scaled by 1000, 1000000 or 1000000000
     * at each threshold. For example, 2500 becomes 2.5 with the thousands unit, and 1500000
     * becomes 1.5 with the next unit. A count of zero or below returns a fixed pair.
     */
    public static Pair<String, String> formatCount(long count) {
        String unit = decrypt_string.decrypt(new int[]{56122,
                120});
        if (count <= 0L) {
            return new Pair<>(decrypt_string.decrypt(new int[]{41374,
                    174}), unit);
        }

        double formattedCount;
        if (count < 1000) {
            formattedCount = count;
        } else if (count < 1000000) {
            formattedCount = count / 1000d;
            unit = decrypt_string.decrypt(new int[]{31310,
                    5, 12});
        } else {
            if (count < 1000000000) {
                formattedCount = count / 1000000d;
                unit = decrypt_string.decrypt(new int[]{59141,
                        72, 71});
            } else {
                formattedCount = count / 1000000000d;
                unit = decrypt_string.decrypt(new int[]{51218,
                        85, 80});
            }
        }
        // The default locale decides the decimal separator, so the text can differ between devices
        // for the same count.
        String countText = String.format(
                Locale.getDefault(),
                decrypt_string.decrypt(new int[]{61301,
                        80, 91, 68, 19}),
                formattedCount);
        return new Pair<>(countText, unit);
    }

    public static String currentTimeString() {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state. It
        // uses the default locale and time zone.
        return new SimpleDateFormat(
                decrypt_string.decrypt(new int[]{19505,
                        72, 72, 72, 72, 28, 124, 124, 28, 85, 85}),
                Locale.getDefault()).format(new Date());
    }

    /**
     * The flags must match base64Encode for a round trip. Malformed input makes Base64.decode
     * throw IllegalArgumentException, which is not caught here.
     */
    public static String base64Decode(String base64Str) {
        if (TextUtils.isEmpty(base64Str)) {
            return decrypt_string.decrypt(new int[]{12787});
        }
        return new String(Base64.decode(base64Str.getBytes(Charsets.charset), Base64.NO_WRAP | Base64.URL_SAFE), Charsets.charset);
    }

    /**
     * A null array gives an empty string, and a null separator joins the pieces directly. A null
     * piece is appended as the text "null". For example, with "," the pieces ["a","b"] give "a,b".
     */
    public static String join(String sep, String[] pieces) {
        StringBuffer sb = new StringBuffer();

        if (pieces == null) {
            return sb.toString();
        }

        for (int i = 0; i < pieces.length; i++) {
            if (sep != null && i != 0) {
                sb.append(sep);
            }
            sb.append(pieces[i]);
        }
        return sb.toString();
    }

    public static String base64Encode(String message) {
        if (TextUtils.isEmpty(message)) {
            return decrypt_string.decrypt(new int[]{28739});
        }
        return Base64.encodeToString(message.getBytes(Charsets.charset), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * @param text 需要处理的文本
     * @param any  要检测的前缀字符串数组
     * @return 是否存在字符串从指定前缀开始
     */
    public static boolean startsWithAny(String text, String[] any) {
        if (TextUtils.isEmpty(text) || any == null) {
            return false;
        }

        for (String prefix : any) {
            // Empty prefixes are skipped because startsWith("") is true for any text.
            if (TextUtils.isEmpty(prefix)) {
                continue;
            }
            if (text.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends U+200B after every char, including the last, so the length doubles: "ab" becomes a,
     * ZWSP, b, ZWSP.
     */
    public static String insertZeroWidthSpaces(String text) {
        if (TextUtils.isEmpty(text)) {
            return decrypt_string.decrypt(new int[]{22132});
        }
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {  // 拆分为字符数组
            builder.append(c);
            builder.append('\u200B');  // 在每个字符后插入零宽空格
        }

        return builder.toString();
    }
}
