package com.valtevio.rhsdk;

import com.common.decrypt_string;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.verify.URealNameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the YD server's answers, which share the login answer's form: a status code, 0 for
 * success, and a data object.
 */
public class YDDataParser {

    /**
     * A real-name answer: the user counts as verified for status 2 or 3, as in a login. A non-zero
     * code fails with that code; an answer that is not such JSON, such as a transport failure text,
     * fails with code 28 and the answer as the message.
     */
    public static void parseAuthRealNameResponse(String response, IYDEventResponse<URealNameInfo> callback) {
        try {
            JSONObject object = new JSONObject(response);
            int statusCode = object.getInt(decrypt_string.decrypt(new int[]{8684, 152, 141, 158, 159, 179, 158, 137, 152}));
            if (statusCode != 0) {
                callback.onFailed(statusCode, response);
                return;
            }
            JSONObject data = object.getJSONObject(decrypt_string.decrypt(new int[]{53789, 121, 124, 105, 124}));
            int status = data.optInt(decrypt_string.decrypt(new int[]{36972, 5, 8, 9, 2, 24, 5, 24, 21, 63, 24, 13, 24, 25, 31}));
            int age = data.optInt(decrypt_string.decrypt(new int[]{45750, 215, 209, 211}));
            callback.onSucceed(new URealNameInfo(status == 2 || status == 3, status, age));
        } catch (JSONException e) {
            callback.onFailed(28, response);
        }
    }
}
