/*
 * Sends HTTP GET and POST requests through HttpURLConnection and wraps each outcome in an
 * HttpResponse. Every public call opens a connection with openConnection, writes any body, reads
 * the status and body with readResponse, and always releases the connection with disconnect in a
 * finally block. Only GET retries; the POST paths make a single attempt. Network failures are
 * logged rather than thrown: -2 marks an unknown host, -3 a timeout, and the request URL is
 * stamped on the response afterwards.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.http.IHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

/**
 * A stateless singleton with a private constructor, so the shared instance is the only way in; no
 * fields are shared between calls, so concurrent requests do not interfere.
 */
public final class HttpClientImpl implements IHttpUtil {
    private HttpClientImpl() {
    }

    /**
     * The instance is created lazily when SingletonHolder is first initialised, and JVM class
     * initialisation guarantees that exactly one instance is created.
     */
    public static HttpClientImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // Tries the request up to three times; -2 marks an unknown host, -3 a timeout.
    @Override
    public final HttpResponse get(String url, Map<String, String> map) {
        // These decrypted strings are used only to build log messages and a log tag, and they are
        // recomputed on every call.
        String messageSuffix = decrypt_string.decrypt(new int[]{43236, 195, 196, 129, 150, 150, 139, 150});
        String messagePrefix = decrypt_string.decrypt(new int[]{11983, 168, 170, 187, 239, 189, 170, 190, 186, 170, 188, 187, 239, 232});
        String tag = decrypt_string.decrypt(new int[]{47013, 192, 195, 214, 139, 208, 209, 204, 201, 139, 205, 209, 209, 213});
        HttpResponse httpResponse = new HttpResponse();
        // The same httpResponse survives across attempts. For example, if attempt 1 times out
        // (code -3) and attempt 2 fails with some other Throwable, the -3 remains because the
        // generic catch sets no code.
        int i = 0;
        while (i < 3) {
            HttpURLConnection httpURLConnection = null;
            try {
                // openConnection enables output for every request; GET sends no body, so it turns
                // output back off.
                httpURLConnection = openConnection(url, map);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(false);
                httpURLConnection.setInstanceFollowRedirects(true);
                httpURLConnection.setRequestProperty(decrypt_string.decrypt(new int[]{31736, 187, 151, 150, 150, 157, 155, 140, 145, 151, 150}), decrypt_string.decrypt(new int[]{56416, 3, 12, 15, 19, 5}));
                httpURLConnection.connect();
                // readResponse builds a fresh object that replaces the one used for error codes.
                // It catches its own failures, so a read timeout raised while fetching the status
                // is logged there and still reaches this break without any retry.
                httpResponse = readResponse(httpURLConnection);
                break;
            } catch (UnknownHostException e) {
                httpResponse.setHttpCode(-2);
                Log.e(tag, messagePrefix + url + decrypt_string.decrypt(new int[]{40335, 168, 175, 234, 253, 253, 224, 253, 90755, 175, 226, 238, 246, 237, 234, 175, 225, 234, 251, 248, 224, 253, 228, 175, 230, 252, 175, 235, 230, 252, 236, 224, 225, 225, 234, 236, 251}), e);
            } catch (SocketTimeoutException e) {
                httpResponse.setHttpCode(-3);
                Log.e(tag, decrypt_string.decrypt(new int[]{13666, 18, 13, 17, 22, 66, 4, 11, 14, 7, 66, 69}) + url + messageSuffix, e);
            } catch (Throwable e) {
                Log.e(tag, messagePrefix + url + messageSuffix, e);
            } finally {
                // This runs after every attempt, successful or not, so each retry opens a
                // brand-new connection.
                disconnect(httpURLConnection);
            }
            i++;
        }
        // The URL is set on every path, including the case where all three attempts failed.
        httpResponse.setReqUrl(url);
        return httpResponse;
    }

    @Override
    public final HttpResponse postAsFile(String url, Map<String, String> map, byte[] body) {
        return sendRequest(url, map, null, body);
    }

    @Override
    public final HttpResponse post(String url, Map<String, String> map, byte[] body) {
        String messageSuffix = decrypt_string.decrypt(new int[]{14908, 27, 28, 89, 78, 78, 83, 78});
        String tag = decrypt_string.decrypt(new int[]{33497, 188, 191, 170, 247, 172, 173, 176, 181, 247, 177, 173, 173, 169});
        HttpResponse httpResponse = new HttpResponse();
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        try {
            httpURLConnection = openConnection(url, map);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty(decrypt_string.decrypt(new int[]{44993, 130, 174, 175, 175, 164, 162, 181, 168, 174, 175}), decrypt_string.decrypt(new int[]{26442, 41, 38, 37, 57, 47}));
            // Getting the output stream opens the connection; the request completes when
            // readResponse asks for the status code.
            outputStream = httpURLConnection.getOutputStream();
            outputStream.write(body);
            httpResponse = readResponse(httpURLConnection);
        } catch (UnknownHostException e) {
            httpResponse.setHttpCode(-2);
            StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{63511, 103, 120, 100, 99, 55, 115, 118, 99, 118, 55, 99, 120, 55, 48}));
            sb.append(url);
            Log.e(tag, sb.append(decrypt_string.decrypt(new int[]{26686, 25, 30, 91, 76, 76, 81, 76, 104242, 30, 83, 95, 71, 92, 91, 30, 80, 91, 74, 73, 81, 76, 85, 30, 87, 77, 30, 90, 87, 77, 93, 81, 80, 80, 91, 93, 74})).toString(), e);
        } catch (SocketTimeoutException e) {
            httpResponse.setHttpCode(-3);
            StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{58470, 22, 9, 21, 18, 70, 0, 15, 10, 3, 70, 65}));
            sb.append(url);
            sb.append(messageSuffix);
            Log.e(tag, sb.toString(), e);
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{44377, 41, 54, 42, 45, 121, 61, 56, 45, 56, 121, 126}));
            sb.append(url);
            sb.append(messageSuffix);
            Log.e(tag, sb.toString(), e);
        } finally {
            FileUtil.safeClose(outputStream);
            disconnect(httpURLConnection);
        }
        httpResponse.setReqUrl(url);
        return httpResponse;
    }

    @Override
    public final HttpResponse post(String url, Map<String, String> map, File file) {
        return sendRequest(url, map, file, null);
    }

    // Sends a multipart body built from either the given bytes or the given file.
    private static HttpResponse sendRequest(String url, Map<String, String> map, File file, byte[] body) {
        String messageSuffix = decrypt_string.decrypt(new int[]{11837, 26, 29, 88, 79, 79, 82, 79});
        String messagePrefix = decrypt_string.decrypt(new int[]{16380, 140, 147, 143, 136, 220, 154, 149, 144, 153, 220, 219});
        String tag = decrypt_string.decrypt(new int[]{13468, 249, 250, 239, 178, 233, 232, 245, 240, 178, 244, 232, 232, 236});
        HttpResponse httpResponse = new HttpResponse();
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        Closeable closeable = null;
        try {
            httpURLConnection = openConnection(url, map);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty(decrypt_string.decrypt(new int[]{61212, 95, 115, 114, 114, 121, 127, 104, 117, 115, 114}), decrypt_string.decrypt(new int[]{18052, 231, 232, 235, 247, 225}));
            httpURLConnection.setRequestProperty(decrypt_string.decrypt(new int[]{52352, 195, 239, 238, 244, 229, 238, 244, 173, 212, 249, 240, 229}), decrypt_string.decrypt(new int[]{22575, 66, 90, 67, 91, 70, 95, 78, 93, 91, 0, 73, 64, 93, 66, 2, 75, 78, 91, 78, 20, 77, 64, 90, 65, 75, 78, 93, 86, 18, 2, 2, 2, 2, 120, 74, 77, 100, 70, 91, 105, 64, 93, 66, 109, 64, 90, 65, 75, 78, 93, 86, 127, 31, 125, 73, 85, 67, 73, 28, 29, 70, 125, 64, 98, 71, 66, 77}));
            outputStream = httpURLConnection.getOutputStream();
            // DataOutputStream.writeBytes keeps only the low eight bits of each char. Anything
            // written through it, including the file name, must therefore be single-byte text to
            // arrive unchanged.
            dataOutputStream = new DataOutputStream(outputStream);
            // This opening line goes out before either branch writes its part header.
            dataOutputStream.writeBytes(decrypt_string.decrypt(new int[]{1197, 128, 128, 128, 128, 128, 128, 250, 200, 207, 230, 196, 217, 235, 194, 223, 192, 239, 194, 216, 195, 201, 204, 223, 212, 253, 157, 255, 203, 215, 193, 203, 158, 159, 196, 255, 194, 224, 197, 192, 207, 160, 167}));
            String separator = decrypt_string.decrypt(new int[]{64554, 39, 32});
            if (body != null) {
                dataOutputStream.writeBytes(decrypt_string.decrypt(new int[]{40284, 31, 51, 50, 40, 57, 50, 40, 113, 24, 53, 47, 44, 51, 47, 53, 40, 53, 51, 50, 102, 124, 58, 51, 46, 49, 113, 56, 61, 40, 61, 103, 50, 61, 49, 57, 97, 126, 58, 53, 48, 57, 126, 103, 58, 53, 48, 57, 50, 61, 49, 57, 97, 126, 58, 126, 81, 86}));
                dataOutputStream.writeBytes(separator);
                dataOutputStream.write(body, 0, body.length);
            } else if (file != null && file.exists()) {
                // Only file.getName() is sent, never the full path.
                dataOutputStream.writeBytes(decrypt_string.decrypt(new int[]{42642, 209, 253, 252, 230, 247, 252, 230, 191, 214, 251, 225, 226, 253, 225, 251, 230, 251, 253, 252, 168, 178, 244, 253, 224, 255, 191, 246, 243, 230, 243, 169, 252, 243, 255, 247, 175, 176, 244, 251, 254, 247, 176, 169, 244, 251, 254, 247, 252, 243, 255, 247, 175, 176}) + file.getName() + decrypt_string.decrypt(new int[]{48157, 63, 16, 23}));
                dataOutputStream.writeBytes(separator);
                FileInputStream fileInputStream = new FileInputStream(file);
                closeable = fileInputStream;
                // The file is copied in chunks. For example, a 10000-byte file is written as 4096
                // + 4096 + 1808 bytes, then read returns -1 and the loop ends.
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    dataOutputStream.write(buffer, 0, read);
                }
            } else {
                // Nothing to upload: the response is returned without a request URL.
                return httpResponse;
            }
            // The separator and closing line follow the content in both branches that reach this
            // point.
            dataOutputStream.writeBytes(separator);
            dataOutputStream.writeBytes(decrypt_string.decrypt(new int[]{22038, 59, 59, 59, 59, 59, 59, 65, 115, 116, 93, 127, 98, 80, 121, 100, 123, 84, 121, 99, 120, 114, 119, 100, 111, 70, 38, 68, 112, 108, 122, 112, 37, 36, 127, 68, 121, 91, 126, 123, 116, 59, 59, 27, 28}));
            httpResponse = readResponse(httpURLConnection);
        } catch (UnknownHostException e) {
            httpResponse.setHttpCode(-2);
            StringBuilder sb = new StringBuilder(messagePrefix);
            sb.append(url);
            Log.e(tag, sb.append(decrypt_string.decrypt(new int[]{56578, 37, 34, 103, 112, 112, 109, 112, 74254, 34, 111, 99, 123, 96, 103, 34, 108, 103, 118, 117, 109, 112, 105, 34, 107, 113, 34, 102, 107, 113, 97, 109, 108, 108, 103, 97, 118})).toString(), e);
        } catch (SocketTimeoutException e) {
            httpResponse.setHttpCode(-3);
            StringBuilder sb = new StringBuilder(messagePrefix);
            sb.append(url);
            sb.append(messageSuffix);
            Log.e(tag, sb.toString(), e);
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder(messagePrefix);
            sb.append(url);
            sb.append(messageSuffix);
            Log.e(tag, sb.toString(), e);
        } finally {
            // closeable stays null unless the file branch opened a stream; the connection is
            // disconnected before the streams are closed.
            disconnect(httpURLConnection);
            FileUtil.safeClose(outputStream);
            FileUtil.safeClose(dataOutputStream);
            FileUtil.safeClose(closeable);
        }
        httpResponse.setReqUrl(url);
        return httpResponse;
    }

    /**
     * Null is skipped for calls that failed before a connection existed. Fetching and closing the
     * input stream after disconnecting can throw, for example on an error status, so any Throwable
     * here is ignored.
     */
    private static void disconnect(HttpURLConnection httpURLConnection) {
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
            try {
                FileUtil.safeClose(httpURLConnection.getInputStream());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Timeouts are in milliseconds: 15 s to connect and 10 s per read. A null map is treated as
     * empty. Callers set their own properties after this returns, so a map entry with the same key
     * is replaced.
     */
    private static HttpURLConnection openConnection(String url, Map<String, String> map) throws IOException {
        // A malformed URL throws here, and a URL whose connection is not an HttpURLConnection
        // fails the cast. Both reach the callers' generic catch, which sets no code.
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setConnectTimeout(15000);
        httpURLConnection.setReadTimeout(10000);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setUseCaches(false);
        if (map == null) {
            map = Collections.emptyMap();
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return httpURLConnection;
    }

    /**
     * Returns an empty response for a null connection. Every failure while reading is logged and
     * swallowed here, so callers never see those exceptions.
     */
    private static HttpResponse readResponse(HttpURLConnection httpURLConnection) {
        HttpResponse httpResponse = new HttpResponse();
        if (httpURLConnection == null) {
            return httpResponse;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // The status is stored first. For error statuses, getInputStream throws, so the code
            // is kept while data stays unset.
            httpResponse.setHttpCode(httpURLConnection.getResponseCode());
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            // available() is only a capacity hint and may be 0; the buffer grows as the loop
            // writes into it.
            byteArrayOutputStream = new ByteArrayOutputStream(inputStream.available());
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // The bytes are decoded with the platform default charset.
            httpResponse.data = byteArrayOutputStream.toString();
        } catch (Throwable e) {
            Log.e(decrypt_string.decrypt(new int[]{8751, 74, 73, 92, 1, 90, 91, 70, 67, 1, 71, 91, 91, 95}), decrypt_string.decrypt(new int[]{11791, 104, 106, 123, 47, 125, 106, 124, 127, 96, 97, 124, 106, 47, 106, 125, 125, 96, 125}), e);
        } finally {
            FileUtil.safeClose(inputStream);
            FileUtil.safeClose(byteArrayOutputStream);
        }
        return httpResponse;
    }

    /**
     * Holds the instance so it is built only when getInstance first touches this class.
     */
    static final class SingletonHolder {
        private static final HttpClientImpl INSTANCE = new HttpClientImpl();

        SingletonHolder() {
        }
    }
}
