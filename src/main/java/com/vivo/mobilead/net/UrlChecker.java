/*
 * Reports whether a URL answers a GET with a status from 200 to 399. When a context exists and
 * NetUtils reports no network, it returns false without connecting. Otherwise it opens the
 * connection through openConnection, sets ten-second timeouts and the user agent header, and reads
 * the status code. Any exception is logged and leaves the result false, and the connection is
 * disconnected in finally.
 */
package com.vivo.mobilead.net;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.SettingsManager;
import com.vivo.mobilead.util.VADLog;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UrlChecker extends BaseRequestTask {

    public boolean checkUrl(String checkUrl) {

        boolean isOK = false;
        HttpURLConnection connection = null;
        String TAG = decrypt_string.decrypt(new int[]{7206, 116, 67, 86, 73, 84, 82, 67, 84, 115, 84, 74, 101, 73, 72, 72, 67, 69, 82, 79, 73, 72});
        String ERROR_INFO = decrypt_string.decrypt(new int[]{26770, 246, 253, 192, 247, 227, 231, 247, 225, 230, 192, 247, 226, 253, 224, 230, 178, 244, 251, 252, 243, 254, 254, 235, 178, 219, 221, 215, 234, 241, 247, 226, 230, 251, 253, 252, 178, 247, 224, 224, 253, 224, 178});
        // With a null context the availability check is skipped and the connection is still
        // attempted.
        if (VivoAdHelper.from().getContext() != null && !NetUtils.isNetworkAvailable(VivoAdHelper.from().getContext())) {
            return isOK;
        }
        try {
            URL url = new URL(checkUrl);
            connection = openConnection(url);
            // Both limits are 10000 ms, so a silent server fails the check after at most about ten
            // seconds per phase.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            // The header value comes from SettingsManager, the same user agent AdListTask sends as
            // a parameter.
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{38938, 79, 105, 127, 104, 55, 123, 125, 127, 116, 110}), SettingsManager.getInstance().getUserAgent());
            // getResponseCode sends the request and waits for the reply. For example, 302 gives
            // true because it falls within 200 to 399, while 404 or 500 gives false.
            int responseCode = connection.getResponseCode();
            VADLog.d(TAG, decrypt_string.decrypt(new int[]{9127, 207, 211, 211, 215, 135, 213, 194, 212, 215, 135, 196, 200, 195, 194, 135, 154, 135}) + responseCode);
            if (responseCode >= 200 && responseCode <= 399) {
                isOK = true;
            }
        } catch (EOFException e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{61965, 72, 66, 75, 72, 117, 110, 104, 125, 121, 100, 98, 99, 45, 101, 108, 125, 125, 104, 99, 126, 33, 45}), e);
        } catch (IOException e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{28847, 230, 224, 234, 215, 204, 202, 223, 219, 198, 192, 193, 143, 199, 206, 223, 223, 202, 193, 220, 131, 143}), e);
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{11739, 158, 163, 184, 190, 171, 175, 178, 180, 181, 251, 179, 186, 171, 171, 190, 181, 168, 247, 251}), e);
        } finally {
            try {
                IoUtils.closeAll((Closeable) null);
                IoUtils.closeAll((Closeable) null);
                // connection stays null when URL parsing or opening fails, so the disconnect is
                // guarded.
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                VADLog.e(TAG, ERROR_INFO + e);
            }
        }

        return isOK;
    }

    /**
     * HTTPS connections get their TLS setup from HttpUtils.initSslFactory before any request property
     * is set. Plain HTTP connections are returned unchanged.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        // openConnection only creates the connection object. Nothing is sent until getResponseCode
        // runs in checkUrl.
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            HttpUtils.initSslFactory((HttpsURLConnection) connection);
        }
        return connection;
    }

}
