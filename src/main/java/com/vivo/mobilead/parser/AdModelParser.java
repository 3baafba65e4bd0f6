/*
 * Parses a response into an AdSwitchConfig by handing its data object to SdkManager. It logs the
 * whole JSON, then the status code and message. Code 1 yields the parsed config, any other code
 * throws a RequestException derived from the code, and a null object returns null without an
 * error.
 */
package com.vivo.mobilead.parser;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.model.AdSwitchConfig;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.codes.ErrorCodes;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdModelParser extends BaseResponseParser {
    @Override
    protected Object parseBody(JSONObject jsonObject) throws RequestException, JSONException {
        // This stays null when jsonObject is null, so the method returns null in that case instead
        // of throwing.
        Object result = null;
        if (jsonObject != null) {
            String jsonData = decrypt_string.decrypt(new int[]{35902, 78, 95, 76, 77, 91, 122, 95, 74, 95, 4, 30}) + jsonObject;
            VADLog.d(decrypt_string.decrypt(new int[]{37531, 200, 239, 233, 250, 239, 254, 252, 226, 214, 250, 245, 250, 252, 254, 233}), jsonData);
            int code = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{8225, 66, 78, 69, 68}), jsonObject);
            String message = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{422, 203, 195, 213, 213, 199, 193, 195}), jsonObject);
            VADLog.d(decrypt_string.decrypt(new int[]{37531, 200, 239, 233, 250, 239, 254, 252, 226, 214, 250, 245, 250, 252, 254, 233}), decrypt_string.decrypt(new int[]{43935, 239, 254, 237, 236, 250, 191, 236, 251, 244, 191, 252, 240, 241, 249, 246, 248, 179, 191, 252, 240, 251, 250, 165, 191}) + code + decrypt_string.decrypt(new int[]{39517, 125, 48, 46, 58, 103, 125}) + message);
            if (code == 1) {
                JSONObject data = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{16845, 169, 172, 185, 172}), jsonObject);
                // The two branches differ only in what they log; in both cases data is passed on
                // below, even when it is null.
                if (data == null) {
                    VADLog.d(decrypt_string.decrypt(new int[]{37531, 200, 239, 233, 250, 239, 254, 252, 226, 214, 250, 245, 250, 252, 254, 233}), decrypt_string.decrypt(new int[]{17535, 43, 23, 26, 95, 27, 30, 11, 30, 95, 22, 12, 95, 17, 10, 19, 19}));
                } else {
                    VADLog.d(decrypt_string.decrypt(new int[]{37531, 200, 239, 233, 250, 239, 254, 252, 226, 214, 250, 245, 250, 252, 254, 233}), decrypt_string.decrypt(new int[]{32369, 37, 25, 20, 81, 21, 16, 5, 16, 81, 31, 30, 5, 81, 31, 4, 29, 29}));
                }
                // The result is whatever parseSwitchConfig returns for this data object.
                AdSwitchConfig switchConfig = SdkManager.getInstance().parseSwitchConfig(data);
                result = switchConfig;
            } else {
                // Any code other than 1 throws, so a result is returned only on success.
                throw new RequestException(ErrorCodes.decodeFourth(code), ErrorCodes.getMessageOr(code, message));
            }
        }
        return result;
    }

}
