/*
 * Turns a byte count into a formatted size string, dividing by 1024 for kilobytes or 1048576 for
 * megabytes, always formatted with the English locale.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

import java.util.Locale;

public class FileSizeFormatter {

    public static String formatSize(long sizeInBytes) {
        // The test is strictly greater, so exactly 1048576 bytes still formats as 1024 kilobytes.
        if (sizeInBytes > 1048576L) {
            return formatMegabytes(sizeInBytes);
        } else {
            return formatKilobytes(sizeInBytes);
        }
    }

    public static String formatKilobytes(long i) {

        float f = (float) i / 1024;
        return String.format(Locale.ENGLISH, decrypt_string.decrypt(new int[]{48289, 132, 143, 147, 199, 129, 234}), f);
    }

    public static String formatMegabytes( long i) {
        float f = (float) i / 1048576;
        return String.format(Locale.ENGLISH, decrypt_string.decrypt(new int[]{38199, 18, 25, 5, 81, 23, 122}), f);
    }
}
