/*
 * Runs one HTTP request described by a BaseRequest handler and returns the parsed result. execute
 * first checks that requests are not blocked and that the handler is not already loaded. It then
 * opens the connection, lets the handler prepare it, and for type 2 writes the parameters as a
 * form-encoded POST body. Only a 200 response is handed to the handler to parse and deliver. Every
 * failure becomes a RequestException, and the finally block releases streams and the connection
 * whatever happens. requestWithRetry wraps execute in a bounded loop.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.net.Uri;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpRequestTask extends BaseRequestTask {
    /**
     * Sole state of the task: it supplies the URL, method type, parameters and body charset,
     * prepares the connection, and parses and delivers the response.
     */
    private BaseRequest handler;

    public HttpRequestTask(BaseRequest requestHandler) {
        handler = requestHandler;
    }


    @Override
    public Object requestWithRetry(int retryCount) throws RequestException {
        // Returns the first successful result. Each RequestException is logged and swallowed, so
        // retryCount 3 means attempts i=0, 1, 2 and then the 40216 throw. A retryCount of zero or
        // less makes no attempt at all.
        for (int i = 0; i < retryCount; i++) {
            String tag = com.common.decrypt_string.decrypt(new int[]{7054, 207, 234, 198, 250, 250, 254, 203, 246, 235, 237, 251, 250, 225, 252});
            VADLog.d(tag, com.common.decrypt_string.decrypt(new int[]{16175, 75, 64, 15, 93, 74, 94, 90, 74, 92, 91, 15, 91, 93, 86, 21}) + i);
            try {
                return execute();
            } catch (RequestException e) {
                VADLog.e(tag, com.common.decrypt_string.decrypt(new int[]{15198, 44, 59, 47, 43, 59, 45, 42, 126, 56, 63, 55, 50, 59, 58, 127}));
            }
        }
        throw new RequestException(40216, com.common.decrypt_string.decrypt(new int[]{6505, 91704, 92085, 83563, 83793, 124517, 97417, 95676, 103070, 95531, 83734, 85283, 124517, 103070, 94633, 97932, 91704, 92085, 93151, 84188}));
    }

    @Override
    public Object execute() throws RequestException {
        String errMsg = com.common.decrypt_string.decrypt(new int[]{44728, 75087, 115450, 77487, 74625, 117582, 80716, 128914, 80839, 86452, 75087, 116344, 117085, 119273, 118884, 121870, 118457, 116887, 129694, 77015, 128965});
        String errQequest = com.common.decrypt_string.decrypt(new int[]{27904, 100, 111, 82, 101, 113, 117, 101, 115, 116, 32, 101, 114, 114, 111, 114});
        String errClose =  com.common.decrypt_string.decrypt(new int[]{3843, 103, 108, 81, 102, 114, 118, 102, 112, 119, 35, 101, 106, 109, 98, 111, 111, 122, 35, 74, 76, 70, 123, 96, 102, 115, 119, 106, 108, 109, 35, 102, 113, 113, 108, 113, 35});

        Context context = VivoAdHelper.from().getContext();
        String errGeneral = com.common.decrypt_string.decrypt(new int[]{39288, 124457, 124836, 116346, 116544, 91764, 130200, 128429, 70287, 128314, 116487, 118066, 91764, 70287, 127416, 130717, 124457, 124836, 125902, 116941});
        // When no context is available the blocked check is skipped and the request goes ahead.
        if (context != null && NetUtils.isRequestBlocked(VivoAdHelper.from().getContext())) {
            throw new RequestException(40216, errGeneral);
        }

        String url = handler.getUrl();
        // A handler that is loaded and not cancelled is refused with code 402127 before any
        // network work is done.
        if ((handler.isLoaded() && !handler.isCancelled())) {
            throw new RequestException(402127, com.common.decrypt_string.decrypt(new int[]{14912, 92546, 89904, 92384, 90502, 91458, 91256}));
        }
        String tag = com.common.decrypt_string.decrypt(new int[]{17815, 214, 243, 223, 227, 227, 231, 210, 239, 242, 244, 226, 227, 248, 229});
        VADLog.d(tag, com.common.decrypt_string.decrypt(new int[]{22842, 73, 78, 91, 72, 78, 26, 79, 72, 86, 0}) + url + com.common.decrypt_string.decrypt(new int[]{48336, 240, 162, 181, 161, 165, 181, 163, 164}));
        int method = handler.getType();
        Uri.Builder uriBuilder = new Uri.Builder();

        // Type 2 sends the parameters as a POST body and type 1 is an explicit GET. Any other type
        // sets no method, so HttpURLConnection's default GET applies.
        if (method == 2) {
            // add parameters
            Map<String, String> params = handler.getParams2();
            // A null parameter map is treated as empty, so the POST body is still built from an
            // empty query.
            if (params == null) {
                params = new HashMap<>();
            }
            Iterator<Map.Entry<String, String>> it = params.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Uri.Builder percent-encodes each key and value and joins them with "&", for example
        // {a=1, b=2} gives "a=1&b=2". Pair order follows the map's iteration order.
        String query = uriBuilder.build().getEncodedQuery();

        VADLog.d(tag, com.common.decrypt_string.decrypt(new int[]{5847, 162, 165, 187, 237, 247}) + url);
        HttpURLConnection connection = null;
        BufferedOutputStream writer = null;
        OutputStream out = null;
        InputStream response = null;

        try {
            connection = openConnection6(url);
            // Connect and read timeouts are 10 000 ms each. Exceeding them ends in the 40213
            // timeout branch below.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);

            // The handler adds its settings here, before the body is written, because request
            // properties cannot change once the connection is established.
            handler.prepareConnection(connection);

            if (method == 2) {

                connection.setDoOutput(true);
                // The body length is declared up front so the body streams without buffering. The
                // declared byte count must match what is written next.
                connection.setFixedLengthStreamingMode(query.getBytes().length);
                connection.setRequestMethod("POST");
                out = connection.getOutputStream();
                writer = new BufferedOutputStream(out);
                // The handler's getEndpoint value is used as the charset name for encoding the
                // body.
                writer.write(query.getBytes(handler.getEndpoint()));
                writer.flush();
                writer.close();
                // already closed, so the finally block must not close it again
                writer = null;
                out.close();
                out = null;
            } else if (method == 1) {
                connection.setRequestMethod("GET");
            }
            // get headers
            Map<String, String> headers = HttpUtils
                    .flattenHeaders(connection.getHeaderFields());

            VADLog.d(tag, com.common.decrypt_string.decrypt(new int[]{18010, 14, 50, 63, 122, 40, 63, 41, 42, 53, 52, 41, 63, 25, 53, 62, 63, 96}) + connection.getResponseCode());
            // Only status 200 counts as success. Any other code, including other 2xx codes, falls
            // through to the final 40216 throw after cleanup.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = connection.getInputStream();
                // parse response data
                Object result = handler.parseResponse(new HttpResponse2(response, headers));
                // A null parse result is returned without being delivered.
                if (result != null) {
                    handler.deliverResult(result);
                }
                return result;
            }
            VADLog.d(tag, com.common.decrypt_string.decrypt(new int[]{62255, 76, 64, 65, 91, 74, 65, 91, 15, 70, 92, 15, 74, 66, 95, 91, 86, 16, 15}) + false);
        } catch (SocketTimeoutException e) {
            VADLog.e(tag, errQequest, e);
            throw new RequestException(40213, errMsg);
        } catch (ConnectTimeoutException e) {
            VADLog.e(tag, errQequest, e);
            throw new RequestException(40213, errMsg);
        } catch (EOFException e) {
            VADLog.e(tag, errQequest, e);
            throw new RequestException(40216, errGeneral);
        } catch (IOException e) {
            VADLog.e(tag, errQequest, e);
            throw new RequestException(40216, errGeneral);
        } catch (Exception e) {
            VADLog.e(tag, errQequest, e);
            throw new RequestException(40216, errGeneral);
        } finally {
            // release all resources
            try {
                // Each close sits in its own try block, so a failure closing one stream still lets
                // the others close and the connection disconnect.
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                VADLog.e(tag, errClose + e);
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                VADLog.e(tag, errClose + e);
            }
            try {
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                VADLog.e(tag, errClose + e);
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // reached only when the response code was not 200
        throw new RequestException(40216, errGeneral);
    }

    /**
     * Builds the connection from the URL string, which may throw MalformedURLException, an
     * IOException. HTTPS connections get HttpUtils' SSL setup before any connect happens.
     */
    private HttpURLConnection openConnection6(String spec) throws IOException {
        URL url = new URL(spec);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            HttpUtils.initSslFactory((HttpsURLConnection) urlConnection);
        }
        return urlConnection;
    }
}
