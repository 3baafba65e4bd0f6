/*
 * Turns an ad-list response into a List of AdData. It reads an integer status code and a message
 * from the JSON and logs them. On code 1 it builds one AdData for each element of an array field.
 * Any other code becomes a RequestException derived from that code. A null object, or code 1
 * without the array, ends at the final throw with code 402121.
 */
package com.vivo.mobilead.parser;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.codes.ErrorCodes;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends BaseResponseParser {

    /**
     * Together with variant, this is fixed at construction and affects only one error case in
     * parseBody.
     */
    private int source;

    private int variant;

    public AdListParser(int source, int variant) {
        this.source = source;
        this.variant = variant;
    }

    @Override
    protected Object parseBody(JSONObject jsonObject) throws RequestException, JSONException {
        if (jsonObject != null) {
            int code = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{60715, 72, 68, 79, 78}), jsonObject);
            String message = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{50997, 88, 80, 70, 70, 84, 82, 80}), jsonObject);
            String data = decrypt_string.decrypt(new int[]{60670, 142, 159, 140, 141, 155, 222, 191, 154, 183, 138, 155, 147, 186, 159, 138, 159, 210, 222, 157, 145, 154, 155, 196, 222}) + code + decrypt_string.decrypt(new int[]{37184, 96, 45, 51, 39, 122, 96}) + message;
            VADLog.d(decrypt_string.decrypt(new int[]{6199, 118, 83, 126, 67, 82, 90, 115, 86, 67, 86, 103, 86, 69, 68, 82, 69}), data);
            // An empty array returns an empty list, not an error.
            if (code == 1) {
                List<AdData> adList = new ArrayList<AdData>();
                JSONArray jsonArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{58502, 226, 231, 242, 231}), jsonObject);
                if (jsonArray != null) {
                    // Elements are parsed in array order; an element that is not an object makes
                    // getJSONObject throw a JSONException, which propagates to the caller.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdData adData = new AdData(jsonArray.getJSONObject(i));
                        adList.add(adData);
                    }
                    return adList;
                }
            } else {
                // Only this exact code, together with source 5 and variant 43, clears the has-ad
                // flag on the exit float manager, and the exception below is still thrown.
                if (code == 20240401 && source == 5 && variant == 43) {
                    UnifiedVivoExitFloadAdManager.from().setHasAd(false);
                }
                // Both the error code and the message are derived from the response code, and the
                // server's message is passed along to getMessageOr.
                throw new RequestException(ErrorCodes.decodeFourth(code), ErrorCodes.getMessageOr(code, message));
            }
        }
        // Reached when the object is null, or when code 1 arrives without the array.
        throw new RequestException(402121, decrypt_string.decrypt(new int[]{11890, 84738, 85276, 108433, 84450, 94576, 94282, 119166, 94344, 107996, 114623, 107943}));
    }
}
