/*
 * Builds a response from raw byte chunks pushed in through write. The first chunk is read as a
 * status line followed by header lines, and later chunks pile up in a buffer. hasValidBody then
 * uses the status code and strictStatus to decide whether the buffered bytes form the body, and if
 * so stores them, gunzipped when a header asks for it, as content and stream. getText, readContent
 * and openStream see only what hasValidBody stored, so the order is: first chunk, body chunks,
 * hasValidBody, then reads.
 */
package com.qq.e.comm.plugin.http;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.ads.comm.plugin.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

public class StreamResponse implements HttpResponse2 {
    private boolean headersParsed;
    /**
     * Defaults to true and is changed only through the one-argument constructor; it decides how
     * hasValidBody treats redirect codes.
     */
    private boolean strictStatus = true;
    private ByteArrayOutputStream buffer;
    private ByteArrayInputStream stream;
    private byte[] content;
    /**
     * Stays null until a header line is seen, so getHeader has to handle a missing list.
     */
    public StreamResponse.HeaderList headers;
    private StreamResponse.StatusLine statusLine;

    public StreamResponse() {
    }

    public StreamResponse(boolean status) {
        this.strictStatus = status;
    }

    // The first line is the status line, the following lines are headers
    private boolean parseHeaders(byte[] firstBuff) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(firstBuff),
                    Charsets.charset));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (this.statusLine == null) {
                    this.statusLine = StreamResponse.StatusLine.parse(line);
                } else {
                    if (this.headers == null) {
                        this.headers = new StreamResponse.HeaderList();
                    }

                    String skippedLine = decrypt_string.decrypt(new int[]{65142});
                    if (!TextUtils.equals(skippedLine, line)) {
                        this.headers.parseLine(line);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[]{9949, 186, 185, 169, 130, 169, 188, 186, 130, 169, 172, 168,
                    180, 190}), decrypt_string.decrypt(new int[]{30617, 130682, 69641, 241, 252, 248, 253, 252, 235,
                    77480, 129724, 100501, 74758, 74105, 100483, 188, 234}), new Object[]{e.toString()});
            return false;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public String getText() throws IllegalStateException, IOException {
        // Since readContent returns an empty array rather than null, no content gives the fixed
        // decoded text, and content is decoded with Charsets.charset.
        byte[] byteArr = this.readContent();
        if (byteArr == null) {
            return null;
        } else {
            return byteArr.length == 0 ? decrypt_string.decrypt(new int[]{26563})
                    : new String(byteArr, Charsets.charset);
        }
    }

    @Override
    public String getHeader(String name) {
        // Returns null before the first chunk is parsed or when it held no header lines; otherwise
        // the last header with that name wins.
        return !this.headersParsed ? null : (this.headers == null ? null : this.headers.find(name));
    }

    public void write(byte[] buffer) throws IOException {
        // The first call only parses headers and leaves headersParsed false on failure, so a later
        // call parses again. Every call after a success appends to a buffer created on first use.
        if (!this.headersParsed) {
            if (this.parseHeaders(buffer)) {
                this.headersParsed = true;
            } else {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{61716, 124, 96, 96, 100, 52, 124,
                        113, 117, 112, 113, 102, 52, 100, 117, 102, 103, 113, 52, 113, 102, 102, 123, 102}));
            }
        } else {
            if (this.buffer == null) {
                this.buffer = new ByteArrayOutputStream();
            }

            this.buffer.write(buffer);
        }

    }

    public byte[] readContent() throws IllegalStateException, IOException {
        // content is set only by hasValidBody, so this gives an empty array until that call has
        // stored a non-empty body.
        return this.content != null && this.content.length > 0 ? this.content : new byte[0];
    }

    public InputStream openStream() throws IllegalStateException, IOException {
        // Null until hasValidBody has stored content.
        return this.stream;
    }

    @Override
    public void close() throws IllegalStateException, IOException {
        if (this.buffer != null) {
            this.buffer.close();
        }

        if (this.stream != null) {
            this.stream.close();
        }

    }

    public boolean hasValidBody() {
        boolean valid = false;
        // Status 204 returns true at once without storing content. With strictStatus off, a
        // redirect code also returns true at once. With it on, a redirect returns false.
        if (this.getStatusCode() != 204
                && (this.strictStatus || !NetworkUtils.isRedirectCode(this.getStatusCode()))) {
            if (this.strictStatus && NetworkUtils.isRedirectCode(this.getStatusCode())) {
                return false;
            }
            // With no body chunk written the result is false. When gunzip fails it is also false,
            // and content and stream stay unset.
            if (this.buffer == null) {
                return valid;
            } else {
                String headerValue = this.getHeader(decrypt_string.decrypt(new int[]{21362, 49, 29, 28, 6, 23, 28, 6,
                        95, 55, 28, 17, 29, 22, 27, 28, 21}));
                // When this header's value holds the decoded marker, the buffer is gunzipped;
                // otherwise the raw buffered bytes become the content.
                if (!TextUtils.isEmpty(headerValue)
                        && headerValue.contains(decrypt_string.decrypt(new int[]{8070, 225, 252, 239, 246}))) {
                    byte[] unzipped = StringUtil.gunzip(this.buffer.toByteArray());
                    if (unzipped == null) {
                        return valid;
                    }

                    this.content = unzipped;
                    this.stream = new ByteArrayInputStream(this.content);
                } else {
                    this.content = this.buffer.toByteArray();
                    this.stream = new ByteArrayInputStream(this.content);
                }

                return true;
            }
        } else {
            return true;
        }
    }

    public boolean getHeadersParsed() {
        return this.headersParsed;
    }

    @Override
    public int getStatusCode() {
        // Gives 0 when no status line was parsed, so a response whose first chunk failed goes down
        // the ordinary body path in hasValidBody.
        return this.statusLine != null ? this.statusLine.code : 0;
    }

    private static final class StatusLine {
        public final String protocol;
        public final int code;
        public final String reason;

        public StatusLine(String protocol, int code, String reasonPhrase) {
            this.protocol = protocol;
            this.code = code;
            this.reason = reasonPhrase;
        }

        // Splits a status line into protocol, three-digit code and reason
        public static StreamResponse.StatusLine parse(String statusLine) throws IOException {
            int codeStart = 0;
            boolean hasVersionPrefix = statusLine.startsWith(decrypt_string.decrypt(new int[]{31407, 231, 251, 251,
                    255, 128, 158, 129}));
            String errStr = decrypt_string.decrypt(new int[]{4466, 39, 28, 23, 10, 2, 23, 17, 6, 23, 22, 82, 1, 6, 19,
                    6, 7, 1, 82, 30, 27, 28, 23, 72, 82});
            String protocol = decrypt_string.decrypt(new int[]{33886, 22, 10, 10, 14, 113, 111, 112, 110});
            if (hasVersionPrefix) {
                if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                    throw new ProtocolException(errStr + statusLine);
                }

                // Subtracting 48 turns an ASCII digit into its value: '0' keeps the default
                // protocol, '1' swaps in another, and any other character throws.
                int minorVersion = statusLine.charAt(7) - 48;
                switch (minorVersion) {
                    case 0:
                        break;
                    case 1:
                        protocol = decrypt_string.decrypt(new int[]{56039, 175, 179, 179, 183, 200, 214, 201, 214});
                        break;
                    default:
                        throw new ProtocolException(errStr + statusLine);
                }

                codeStart = 9;
            } else {
                if (!statusLine.startsWith(decrypt_string.decrypt(new int[]{7301, 204, 198, 220, 165}))) {
                    throw new ProtocolException(errStr + statusLine);
                }

                codeStart = 4;
            }

            // The code needs exactly three characters from codeStart. A start of 9 needs a length
            // of at least 12, and a non-numeric code becomes ProtocolException.
            if (statusLine.length() < codeStart + 3) {
                throw new ProtocolException(errStr + statusLine);
            } else {
                int code;
                try {
                    code = Integer.parseInt(statusLine.substring(codeStart, codeStart + 3));
                } catch (NumberFormatException e) {
                    throw new ProtocolException(errStr + statusLine);
                }

                String reason;
                // Anything after the code must begin with a space, and the reason is the rest
                // after it. For codeStart 4 and a length of 10, index 7 must be a space and the
                // reason runs from index 8. A line ending at the code gets a fixed decoded reason.
                if (statusLine.length() > codeStart + 3) {
                    if (statusLine.charAt(codeStart + 3) != 32) {
                        throw new ProtocolException(errStr + statusLine);
                    }

                    reason = statusLine.substring(codeStart + 4);
                } else {
                    reason = decrypt_string.decrypt(new int[]{58315});
                }

                return new StreamResponse.StatusLine(protocol, code, reason);
            }
        }

        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            result.append(this.protocol);
            result.append(' ');
            result.append(this.code);
            if (this.reason != null) {
                result.append(' ');
                result.append(this.reason);
            }

            return result.toString();
        }
    }

    private static final class HeaderList {
        /**
         * Names and values alternate in one flat list, so pair n sits at 2n and 2n+1; the capacity
         * of 20 fits ten pairs before growing.
         */
        private final List<String> pairs = new ArrayList<>(20);

        HeaderList() {
        }

        StreamResponse.HeaderList parseLine(String line) {
            String separator = decrypt_string.decrypt(new int[]{51851, 177});
            // The search starts at index 1 so a separator in the first position does not give an
            // empty name. Such lines, and lines with no separator, are stored under a fixed
            // decoded name.
            int index = line.indexOf(separator, 1);
            if (index != -1) {
                return this.add(line.substring(0, index), line.substring(index + 1));
            } else {
                String defaultName = decrypt_string.decrypt(new int[]{42978});
                return line.startsWith(separator) ? this.add(defaultName, line.substring(1))
                        : this.add(defaultName, line);
            }
        }

        StreamResponse.HeaderList add(String name, String value) {
            // Duplicate names are kept as separate pairs. Values are trimmed, but names are stored
            // as given.
            this.pairs.add(name);
            this.pairs.add(value.trim());
            return this;
        }

        public String find(String name) {
            // Walks pairs from last to first with a case-insensitive match, so the latest of
            // several same-named headers is returned, or null when none match.
            for (int i = this.pairs.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(this.pairs.get(i))) {
                    return this.pairs.get(i + 1);
                }
            }

            return null;
        }
    }
}
