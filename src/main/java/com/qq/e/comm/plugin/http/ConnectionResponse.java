/*
 * Wraps an HttpURLConnection as a response and reads its status code once, when built. readBytes
 * returns the whole body only for status 200. getText decodes those bytes with the charset named
 * in the content type, or a fixed default if none is named. close closes the input stream and then
 * disconnects.
 */
package com.qq.e.comm.plugin.http;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

public abstract class ConnectionResponse implements HttpResponse2 {
    private final HttpURLConnection connection;
    private int statusCode;

    /**
     * getResponseCode may perform the network exchange, and its IOException propagates out of the
     * constructor. A null connection fails at once with an IOException.
     */
    public ConnectionResponse(HttpURLConnection connection) throws IOException {
        this.statusCode = 0;
        if (connection == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{25917, 124, 95, 78, 73, 79, 92, 94, 73, 111, 88,
                    78, 77, 82, 83, 78, 88, 29, 77, 92, 79, 92, 80, 88, 73, 88, 79, 29, 84, 78, 29, 83, 72, 81, 81}));
        } else {
            this.connection = connection;
            this.statusCode = connection.getResponseCode();
        }
    }

    @Override
    public String getText() throws IOException {
        // Returns null for any status other than 200, and a fixed decoded text when the body is
        // empty.
        byte[] byteRet = this.readBytes();
        if (byteRet == null) {
            return null;
        } else if (byteRet.length == 0) {
            return decrypt_string.decrypt(new int[]{15730});
        } else {
            String charset = null;

            try {
                String contentType = this.connection.getContentType();
                // Example: for content type "text/html; charset=\"GBK\"; q=1", the index is found
                // in the lower-cased copy, eight characters are skipped, the text is cut at the
                // first ';', and quotes and spaces are removed, leaving GBK.
                int idx = contentType == null ? -1 : contentType.toLowerCase(Locale.US).indexOf("charset=");
                if (idx >= 0) {
                    charset = contentType.substring(idx + 8).split(";")[0].replace("\"", "").trim();
                }
            } catch (Throwable ignored) {
            }

            if (charset == null) {
                charset = decrypt_string.decrypt(new int[]{3053, 184, 185, 171, 192, 213});
            }

            // An unknown charset name throws UnsupportedEncodingException, an IOException, out of
            // getText.
            return new String(byteRet, charset);
        }
    }

    @Override
    public String getHeader(String name) {
        return this.connection.getHeaderField(name);
    }

    public byte[] readBytes() throws IllegalStateException, IOException {
        // Only exactly 200 counts; 201, 204 and the other success codes also give null.
        if (200 != this.getStatusCode()) {
            return null;
        } else {
            InputStream in = this.openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int len;
            try {
                byte[] buf = new byte[1024];

                // Copies in 1024-byte steps until read reports nothing more. The finally block
                // closes the stream even when a read fails.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }

            return out.toByteArray();
        }
    }

    public InputStream openStream() throws IllegalStateException, IOException {
        // Each call asks the connection again, and close relies on this to reach the same stream.
        return this.connection.getInputStream();
    }

    @Override
    public void close() throws IllegalStateException, IOException {
        // Disconnect is reached even if opening the stream throws.
        try {
            this.openStream().close();
        } finally {
            this.connection.disconnect();
        }
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

}
