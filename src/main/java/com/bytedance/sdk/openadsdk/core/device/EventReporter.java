/*
 * Builds the request body for an event JSON object, either encoded through ResponseLoader or as
 * plain wrapped text. reportEvent asks ResponseLoader to encode the JSON for the ad id. If that
 * throws or returns no type, the plain text body is used; type 4 becomes a binary body plus a
 * header carrying the type, and any other type becomes a JSON body. The two public wrappers choose
 * between encoding and plain text according to two separate settings flags.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.util.Pair;

import com.bytedance.sdk.component.download.HttpCall;
import com.bytedance.sdk.component.f.http.HttpClient;
import com.bytedance.sdk.component.utils.JsonWrapper;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.cache2.ResponseLoader;
import com.common.decrypt_string;

import org.json.JSONObject;

public class EventReporter extends HttpCall {

    public EventReporter(HttpClient httpClient) {
        super(httpClient);
    }

    public void reportEvent(JSONObject jsonObject, String adId) {
        Pair<Integer, ?> result = null;
        try {
            result = ResponseLoader.getInstance().loadEncryptedBytes(jsonObject.toString(), adId);
        } catch (Throwable e) {
            Logger2.warn(e.getMessage());
        }

        // A thrown exception leaves result null, so the request still gets a plain text body.
        if (result == null || result.first == null) {
            setTextBody(JsonWrapper.wrap(jsonObject).toString());
            return;
        }

        // type 4 carries a byte payload, any other type a JSON object
        if ((Integer) result.first == 4) {
            byte[] encrypted = (byte[]) result.second;
            String bodyKey = decrypt_string.decrypt(new int[]{
                    21674, 203, 218, 218, 198, 195, 201, 203, 222, 195, 197, 196,
                    133, 197, 201, 222, 207, 222, 135, 217, 222, 216, 207, 203, 199
            });
            setBinaryBody(bodyKey, encrypted);
            setUseResponseCharset(true);

            // Only type 4 reaches here, so the header value is String.valueOf(4), which is "4".
            String statusCode = String.valueOf(result.first);
            String headerName = decrypt_string.decrypt(new int[]{
                    61936, 136, 221, 128, 151, 156, 147, 137, 128, 152, 149, 130
            });
            addHeader(headerName, statusCode);
        } else {
            // For types other than 4, result.second is cast to JSONObject.
            setJsonBody((JSONObject) result.second);
        }
    }

    public void reportIfAllowed(JSONObject jsonObject, String adId) {
        if (AppContext.getSettings().isSecureReportEnabled()) {
            reportEvent(jsonObject, adId);
        } else {
            setTextBody(JsonWrapper.wrap(jsonObject).toString());
        }
    }

    public void reportIfPermitted(JSONObject jsonObject, String adId) {
        if (AppContext.getSettings().isSecureEventEnabled()) {
            reportEvent(jsonObject, adId);
        } else {
            setTextBody(JsonWrapper.wrap(jsonObject).toString());
        }
    }
}
