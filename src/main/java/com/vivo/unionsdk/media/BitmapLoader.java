/*
 * Downloads an image over HTTP GET and decodes it into a Bitmap on the calling thread, logging how
 * long it took. The one method opens, reads and closes its own connection, so nothing is kept
 * between calls.
 */
package com.vivo.unionsdk.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {

    // Downloads and decodes a bitmap; returns null on an empty url, a non-200 response or any exception.
    public Bitmap loadBitmap(String url) {
        String closeError = decrypt_string.decrypt(new int[]{16418, 65, 78, 77, 81, 71, 2, 71, 90, 65, 71, 82, 86, 75, 77, 76});
        String tag = decrypt_string.decrypt(new int[]{8342, 223, 251, 247, 241, 243, 210, 249, 225, 248, 250, 249, 247, 242, 194, 247, 229, 253});
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The start time is taken before connecting, so the logged milliseconds cover connecting,
        // the response and decoding.
        long startTime = System.currentTimeMillis();
        InputStream stream = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // Only connecting is limited, to 5000 ms; no read timeout is set, so a stalled body
            // read blocks the caller.
            connection.setConnectTimeout(5000);
            connection.connect();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            stream = connection.getInputStream();
            // decodeStream returns null for data it cannot decode; that null is logged with a
            // timing and returned like a success.
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            LOG.d(tag, decrypt_string.decrypt(new int[]{15147, 76, 78, 95, 98, 70, 74, 76, 78, 11, 72, 68, 88, 95, 11, 95, 66, 70, 78, 11}) + (System.currentTimeMillis() - startTime));
            return bitmap;
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{51457, 102, 100, 117, 72, 108, 96, 102, 100, 33, 100, 121, 98, 100, 113, 117, 104, 110, 111}), e);
            return null;
        } finally {
            // Runs on every path, including the early non-200 return. The stream is closed before
            // the connection is disconnected, and a close failure is only logged.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LOG.e(tag, closeError, e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
