/*
 * Returns the whole response re-serialized as a string when its status code is 1, and throws a
 * RequestException for any other code. It logs the full JSON, the code and the message before
 * deciding. A null object returns null.
 */
package com.vivo.mobilead.parser;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.codes.ErrorCodes;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONObject;

public class RawJsonParser extends BaseResponseParser {
    @Override
    protected Object parseBody(JSONObject jsonObject) throws RequestException {
        // This null is returned only when jsonObject is null.
        String result = null;
        if (jsonObject != null) {
            String jsonData = decrypt_string.decrypt(new int[]{21490, 130, 147, 128, 129, 151, 182, 147, 134, 147, 200, 210}) + jsonObject;
            VADLog.d(decrypt_string.decrypt(new int[]{5194, 26, 38, 63, 45, 35, 36, 26, 43, 56, 57, 47, 56}), jsonData);
            int code = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{36435, 48, 60, 55, 54}), jsonObject);
            String message = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{51097, 244, 252, 234, 234, 248, 254, 252}), jsonObject);
            VADLog.d(decrypt_string.decrypt(new int[]{5194, 26, 38, 63, 45, 35, 36, 26, 43, 56, 57, 47, 56}), decrypt_string.decrypt(new int[]{9617, 225, 240, 227, 226, 244, 177, 226, 245, 250, 177, 242, 254, 255, 247, 248, 246, 189, 177, 242, 254, 245, 244, 171, 177}) + code + decrypt_string.decrypt(new int[]{32185, 153, 212, 202, 222, 131, 153}) + message);
            if (code == 1) {
                // The string keeps every field, the code and message included, so a caller has to
                // parse it again to reach the data.
                result = jsonObject.toString();
                return result;
            }
            // The error code and message are both derived from the response code, with the
            // server's message passed along as in the other parsers.
            throw new RequestException(ErrorCodes.decodeFourth(code), ErrorCodes.getMessageOr(code, message));
        }
        return result;
    }
}
