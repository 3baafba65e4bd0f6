/*
 * Handles the HTTP reply to a ConfigLoader request and writes values into the loader through its
 * access$ methods. A 200 reply with a non-empty JSON body supplies several fields. Any other
 * status, an empty body, an IOException or any exception while parsing writes one fixed fallback
 * string through access$12100 instead. In either case, access$13800 runs only when the reply
 * arrives within 2000 ms of startTime.
 */
package com.qq.e.comm.plugin.config4;

import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.HttpListener;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.IOException;

import org.json.JSONObject;

class ConfigLoadListener implements HttpListener
{
    final ConfigLoader loader;
    /**
     * Must come from SystemClock.elapsedRealtime, because both callbacks subtract it from that
     * clock's current value in milliseconds.
     */
    final long startTime;
    
    ConfigLoadListener(final ConfigLoader loader, final long startTime) {
        this.loader = loader;
        this.startTime = startTime;
    }
    
    @Override
    public void onResponse(final HttpRequest httpRequest, final HttpResponse2 httpResponse2) {
        final int statusCode = httpResponse2.getStatusCode();
        // Built once per response so every failure branch below writes the same string.
        final String fallback = decrypt_string.decrypt(new int[] { 26342, 142, 146, 146, 150, 149, 220, 201, 201,
                149, 129, 200, 159, 138, 142, 129, 138, 137, 132, 135, 138, 200, 133, 137, 139 });
        try {
            String content = null;
            if (statusCode == 200) {
                content = httpResponse2.getStringContent();
            }
            if (statusCode != 200 || TextUtils.isEmpty(content)) {
                ConfigLoader.access$12100(this.loader, fallback);
            }
            else {
                try {
                    final JSONObject jsonObject = new JSONObject(content);
                    final JSONObject optJSONObject = jsonObject.optJSONObject(decrypt_string.decrypt(new int[] { 8228, 64,
                            69, 80, 69 }));
                    // access$12100 takes the string read from the nested object and returns a
                    // String; if that result is null or empty, it is called again with the
                    // fallback. If the nested object is absent, optJSONObject returns null and
                    // this line throws, and the catch below turns that into the fallback too.
                    if (TextUtils.isEmpty(ConfigLoader.access$12100(this.loader, optJSONObject.optString(decrypt_string.decrypt(new int[] { 43267, 103, 108, 110, 98, 106, 109 }))))) {
                        ConfigLoader.access$12100(this.loader, fallback);
                    }
                    ConfigLoader.access$13500(this.loader, optJSONObject.optString(decrypt_string.decrypt(new int[] { 53870, 28, 11, 9, 7, 1, 0 })));
                    // A missing key gives 0, so access$13200 receives true; only a value of
                    // exactly 110 makes it receive false.
                    final int optInt = jsonObject.optInt(decrypt_string.decrypt(new int[] { 7821, 238, 226, 233, 232 }), 0);
                    ConfigLoader.access$13200(this.loader, optInt != 110);
                    // When access$13700 returns false, the value set above is replaced by another
                    // fixed string.
                    if (!ConfigLoader.access$13700(this.loader)) {
                        ConfigLoader.access$12100(this.loader, decrypt_string.decrypt(new int[] { 26039, 223, 195, 195, 199, 196, 141, 152, 152, 207, 207, 153, 207, 207, 153, 207, 207, 153, 207, 207 }));
                    }
                    Logger2.d(decrypt_string.decrypt(new int[] { 41160, 143, 140, 156, 139, 167, 166, 174, 161,
                            175 }), decrypt_string.decrypt(new int[] { 5299, 212, 214, 199, 252, 197, 214,
                            193, 192, 214, 210, 247, 220, 222, 210, 218, 221, 245, 193, 220, 222, 224,
                            214, 193, 197, 214, 193, 137, 147, 222, 252, 197, 214, 193, 192, 214, 210,
                            240, 220, 221, 213, 218, 212, 225, 214, 212, 218, 220, 221, 142, 150, 192,
                            159, 147, 222, 252, 197, 214, 193, 192, 214, 210, 240, 220, 221, 213, 218,
                            212, 247, 220, 222, 210, 218, 221, 142, 150, 192, 159, 147, 208, 220, 215,
                            214, 142, 150, 215 }), new Object[] { ConfigLoader.access$13600(this.loader),
                            ConfigLoader.access$13400(this.loader), optInt });
                }
                catch (Exception ex) {
                    ConfigLoader.access$12100(this.loader, fallback);
                }
            }
        }
        catch (IOException ex2) {
            ConfigLoader.access$12100(this.loader, fallback);
        }
        // Example: startTime 10000 and now 11500 gives 1500 < 2000, so access$13800 runs; at 12000
        // or later it is skipped, though the values written above remain.
        if (SystemClock.elapsedRealtime() - this.startTime < 2000L) {
            ConfigLoader.access$13800(this.loader);
        }
    }
    
    @Override
    public void onFailure(final HttpRequest httpRequest, final Exception ex) {
        // A failure within 2000 ms writes a fixed string and calls access$13800; a later failure
        // leaves the loader untouched.
        if (SystemClock.elapsedRealtime() - this.startTime < 2000L) {
            ConfigLoader.access$12100(this.loader, decrypt_string.decrypt(new int[] { 51546, 50, 46, 46, 42, 41, 96, 117, 117, 41, 61,
                    116, 35, 54, 50, 61, 54, 53, 56, 59, 54, 116, 57, 53, 55 }));
            ConfigLoader.access$13800(this.loader);
        }
    }
}
