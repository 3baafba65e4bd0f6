/*
 * Turns the HTTP reply to a config request into calls on ConfigLoader. A 200 reply with a
 * non-empty, valid JSON body is the only path that reaches onLoadResult, after passing first,
 * second and a numeric field of the body to access$12400. Every other outcome reports a code and a
 * message through access$12600 and logs a warning or error. These are a non-200 status, an empty
 * body, an IOException, a JSONException, and a transport error through handleError.
 */
package com.qq.e.comm.plugin.config4;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.RequestErrorHandler;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigRequestHandler extends RequestErrorHandler
{
    final ConfigLoader loader;
    /**
     * Stored unchanged and forwarded as the first two integers to access$12400 on success.
     */
    final int first;
    final int second;
    
    ConfigRequestHandler(final ConfigLoader loader, final int first, final int second) {
        this.loader = loader;
        this.first = first;
        this.second = second;
    }
    
    @Override
    public void handleError(final HttpRequest httpRequest, final int n, Exception ex) {
        // The caller's code n is passed through as is; getMessage can be null, and the trailing 0
        // matches every other access$12600 call in this class.
        ConfigLoader.access$12600(this.loader, n, ex.getMessage(), 0);
        Logger2.w(decrypt_string.decrypt(new int[] { 44890, 25, 53, 52, 60, 51, 61, 122, 40, 63, 43, 47, 63, 41, 46,
                122, 63, 40, 40, 53, 40, 96, 122 }), ex);
    }
    
    @Override
    public void onResponse(final HttpRequest httpRequest, final HttpResponse2 httpResponse2) {
        try {
            final int statusCode = httpResponse2.getStatusCode();
            if (statusCode != 200) {
                // Example: a 404 reply sends code 3005 with the decrypted text followed by "404",
                // then returns before the body is read.
                ConfigLoader.access$12600(this.loader, 3005,
                        decrypt_string.decrypt(new int[] { 12039, 116, 115, 102, 115, 114, 116,
                                39, 100, 104, 99, 98, 58 }) + statusCode, 0);
                Logger2.e(decrypt_string.decrypt(new int[] { 25532, 239, 248, 247, 156, 207, 217,
                        206, 202, 217, 206, 156, 206, 217, 207, 204, 211, 210, 207, 217, 156,
                        223, 211, 216, 217, 156, 217, 206, 206, 211, 206, 156, 203, 212, 213,
                        208, 217, 156, 208, 221, 201, 210, 223, 212, 156, 211, 206, 156, 221,
                        223, 200, 213, 202, 221, 200, 217, 144, 156, 223, 211, 216, 217, 134 })
                        + httpResponse2.getStatusCode());
                return;
            }
            final String string = httpResponse2.getStringContent();
            Logger2.d(decrypt_string.decrypt(new int[] { 61130, 141, 142, 158, 137, 165, 164, 172,
                    163, 173 }), decrypt_string.decrypt(new int[] { 14669, 14, 34, 35, 43, 36, 42,
                    109, 63, 40, 62, 61, 34, 35, 62, 40, 119, 104, 62 }), new Object[] { string });
            // TextUtils.isEmpty catches both null and empty bodies, and both are reported as 3000.
            if (TextUtils.isEmpty(string)) {
                ConfigLoader.access$12600(this.loader, 3000,
                        decrypt_string.decrypt(new int[] { 43159, 229, 242, 231, 248, 249, 228, 242,
                                183, 254, 228, 183, 242, 250, 231, 227, 238 }), 0);
                Logger2.e(decrypt_string.decrypt(new int[] { 41576, 59, 44, 35, 72, 59, 13, 26, 30, 13,
                        26, 72, 26, 13, 27, 24, 7, 6, 27, 13, 72, 13, 5, 24, 28, 17, 72, 27, 28, 26,
                        1, 6, 15, 68, 72, 5, 9, 17, 10, 13, 72, 18, 1, 24, 72, 7, 26, 72, 28, 13, 9,
                        72, 14, 7, 26, 5, 9, 28, 72, 13, 26, 26, 7, 26 }));
                return;
            }
            final JSONObject jsonObject = new JSONObject(string);
            // Falls back to -1 when the key is missing or not numeric, so access$12400 still runs.
            final int optInt = jsonObject.optInt(decrypt_string.decrypt(new int[] { 13700, 247,
                    225, 245 }), -1);
            // Runs before onLoadResult, so access$12400 sees the reply before the loader is handed
            // the parsed body.
            ConfigLoader.access$12400(this.loader, this.first, this.second, optInt);
            this.loader.onLoadResult(true, jsonObject);
        }
        catch (IOException ex) {
            // An IOException from reading the reply maps to 3001; malformed JSON thrown by new
            // JSONObject maps to 5001.
            ConfigLoader.access$12600(this.loader, 3001, ex.getMessage(), 0);
            Logger2.w(decrypt_string.decrypt(new int[] { 45734, 229, 201, 200, 192, 207, 193, 134,
                    212, 195, 215, 211, 195, 213, 210, 134, 195, 212, 212, 201, 212 }), ex);
        }
        catch (JSONException ex) {
            ConfigLoader.access$12600(this.loader, 5001, ex.getMessage(), 0);
            Logger2.w(decrypt_string.decrypt(new int[] { 61019, 11, 58, 41, 40, 62, 123, 56, 52, 53,
                    61, 50, 60, 123, 41, 62, 40, 43, 52, 53, 40, 62, 123, 62, 35, 56, 62, 43, 47,
                    50, 52, 53 }), ex);
        }
    }
}
