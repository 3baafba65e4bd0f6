/*
 * Parses a block of header lines into immutable values: a start offset with a hasRange flag, a
 * content type, a numeric code and a file name, each taken from the first match of its own
 * precompiled regular expression. parse reads text lines from a stream up to the first empty line
 * or the end of the stream and hands the joined text to the private constructor, which first
 * passes it to HeaderChecker.check. A missing offset is not an error, but a missing code, content
 * type or file name makes construction throw IllegalArgumentException.
 */
package com.qq.e.comm.plugin.cache5;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.charset.Charsets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parsed headers with range and related values.
 */

class ContentRange {

    private static final Pattern lengthPattern = Pattern.compile(decrypt_string.decrypt(new int[]{29686, 173, 164, 218, 132, 171, 151, 152, 145, 147, 204, 173, 214, 171, 201, 148, 143, 130, 147, 133, 203, 222, 170, 146, 220, 223, 219}));
    private static final Pattern contentTypePattern = Pattern.compile(decrypt_string.decrypt(new int[]{57096, 79, 77, 92, 40, 39, 32, 38, 34, 33, 45, 58, 62, 123, 108, 99, 87, 105, 108, 87, 124, 113, 120, 109, 45, 59, 76}));
    private static final Pattern intPattern = Pattern.compile(decrypt_string.decrypt(new int[]{18997, 16, 7, 3, 70, 81, 94, 106, 84, 81, 106, 65, 76, 69, 80, 16, 6, 113, 29, 105, 81, 30, 28, 16, 7, 3, 67, 92, 81, 80, 90, 106, 67, 92, 80, 66, 106, 93, 84, 70, 93, 86, 90, 81, 80, 16, 6, 113}));
    private static final Pattern fileNamePattern = Pattern.compile(decrypt_string.decrypt(new int[]{40311, 82, 69, 65, 1, 30, 19, 18, 24, 40, 1, 30, 18, 0, 40, 31, 22, 4, 31, 20, 24, 19, 18, 82, 68, 51, 95, 43, 19, 92, 94}));


    /**
     * All five values are final and set once in the constructor, so an instance never changes
     * after parsing.
     */
    public final String contentType;
    /**
     * Start offset, never negative; 0 both when no offset was found and when the offset found was
     * 0.
     */
    final long length;
    /**
     * Tells those two cases apart: it is true when an offset was found, even if that offset is 0.
     */
    final boolean hasRange;
    public final int code;
    public final String fileName;

    /**
     * HeaderChecker.check runs before any field is parsed; after it, each parse step can still
     * throw on its own missing value.
     */
    private ContentRange(String headers) throws CacheException {
        Logger2.log(decrypt_string.decrypt(new int[]{8479, 73, 118, 123, 122, 112, 92, 126, 124, 119, 122}), decrypt_string.decrypt(new int[]{53266, 85, 119, 102, 64, 119, 99, 103, 119, 97, 102, 63, 44, 40, 50}) + headers);
        HeaderChecker.check(headers);
        long len = parseLength(headers);
        // Maps the -1 sentinel to 0: e.g. len -1 gives length 0 and hasRange false, len 0 gives 0
        // and true, and len 500 gives 500 and true.
        this.length = Math.max(0, len);
        this.hasRange = len >= 0;
        this.contentType = parseContentType(headers);
        this.code = parseCode(headers);
        this.fileName = parseFileName(headers);
    }

    /**
     * Only the first match counts; Integer.parseInt throws NumberFormatException if group 1 is not
     * a valid int.
     */
    private int parseCode(String headers) {
        Matcher matcher = intPattern.matcher(headers);
        if (matcher.find()) {
            String intStr = matcher.group(1);
            return Integer.parseInt(intStr);
        }
        // IllegalArgumentException is unchecked, so it passes through the constructor and parse
        // without being declared.
        throw new IllegalArgumentException(
                decrypt_string.decrypt(new int[]{11398, 207, 232, 240, 231, 234, 239, 226, 166, 244, 227, 247, 243, 227, 245, 242, 166, 230})
                        + headers + decrypt_string.decrypt(new int[]{4501, 245, 175, 181, 244, 241, 181, 225, 236, 229, 240, 181, 251, 250, 225, 181, 243, 250, 224, 251, 241, 180}));
    }

    /**
     * Parse {@link ContentRange} from stream.
     */
    public static ContentRange parse(InputStream inputStream) throws IOException, CacheException {
        // Decodes with the same Charsets.charset that CacheResponder uses to encode its output.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.charset));
        String readedLine;
        StringBuilder result = new StringBuilder();
        // TextUtils.isEmpty is true for both null and "", so the loop ends at the end of the
        // stream as well as at a blank line.
        while (!TextUtils.isEmpty((readedLine = reader.readLine()))) {
            // Each line is ended with a newline, so the patterns see one header per line in the
            // joined text.
            result.append(readedLine).append('\n');
        }
        return new ContentRange(result.toString());
    }

    /**
     * Returns -1 when nothing matches, which the constructor reads as no range requested;
     * Long.parseLong throws NumberFormatException for text that is not a valid long.
     */
    private long parseLength(String headers) {
        Matcher matcher = lengthPattern.matcher(headers);
        if (matcher.find()) {
            String length = matcher.group(1);
            return Long.parseLong(length);
        }
        return -1;
    }

    /**
     * Unlike the offset, a missing content type is fatal and stops construction.
     */
    private String parseContentType(String headers) {
        Matcher matcher = contentTypePattern.matcher(headers);
        if (matcher.find()) {
            return matcher.group(1);
        }
        throw new IllegalArgumentException(
                decrypt_string.decrypt(new int[]{15809, 136, 175, 183, 160, 173, 168, 165, 225, 179, 164, 176, 180, 164, 178, 181, 225, 161})
                        + headers + decrypt_string.decrypt(new int[]{16973, 45, 119, 109, 56, 63, 33, 109, 35, 34, 57, 109, 43, 34, 56, 35, 41, 108}));
    }

    /**
     * A missing file name is fatal too, so every parsed instance has a non-null fileName if group
     * 1 took part in the match.
     */
    private String parseFileName(String headers) {
        Matcher matcher = fileNamePattern.matcher(headers);
        if (matcher.find()) {
            return matcher.group(1);
        }
        throw new IllegalArgumentException(
                decrypt_string.decrypt(new int[]{34888, 1, 38, 62, 41, 36, 33, 44, 104, 58, 45, 57, 61, 45, 59, 60, 104, 40})
                        + headers + decrypt_string.decrypt(new int[]{5066, 170, 240, 234, 156, 163, 174, 175, 165, 234, 162, 171, 185, 162, 169, 165, 174, 175, 234, 164, 165, 190, 234, 172, 165, 191, 164, 174, 235}));
    }

    /**
     * Values are concatenated in this order with fixed labels between them, ending with an
     * apostrophe and a closing brace.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{15061, 146, 176, 161, 135, 176, 164, 160, 176, 166, 161, 174, 167, 180, 187, 178, 176, 154, 179, 179, 166, 176, 161, 232}) +
                length +
                decrypt_string.decrypt(new int[]{12143, 67, 79, 31, 14, 29, 27, 6, 14, 3, 82}) + hasRange +
                decrypt_string.decrypt(new int[]{57515, 135, 139, 222, 217, 194, 150}) + contentType +
                decrypt_string.decrypt(new int[]{8865, 141, 129, 215, 200, 197, 196, 206, 247, 200, 196, 214, 233, 192, 210, 201, 194, 206, 197, 196, 156}) + fileName +
                decrypt_string.decrypt(new int[]{19202, 46, 34, 99, 102, 86, 123, 114, 103, 63, 37}) + code +
                '\'' + '}';
    }
}
