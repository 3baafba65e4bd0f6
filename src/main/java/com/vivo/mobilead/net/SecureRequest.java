/*
 * Builds a request whose parameter map gets shared values at construction, works out and caches
 * its target string on the first useful getUrl call, and turns the reply body into a JSONObject
 * handed to an optional parser. getUrl replaces params with whatever NativeManager returns, so
 * getParams2 returns that newer map only after getUrl has run. parseResponse decodes the body with
 * a charset taken from the headers, runs it through HttpUtils.passThrough, and turns each failure
 * into a RequestException code.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.TextReplacer;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.parser.BaseResponseParser;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureRequest extends BaseRequest {

    /**
     * Never null once the constructor finishes, but getUrl may swap it for another map.
     */
    protected HashMap<String, String> params;
    /**
     * Cache for getUrl; while it is null or empty, every getUrl call computes it again.
     */
    private String encryptedBody;
    private BaseResponseParser parser;

    public SecureRequest(int type, String url, HashMap<String, String> params, ResponseListener responseListener, BaseResponseParser parser) {
        super(type, url, responseListener);
        this.params = params;
        this.parser = parser;
        setLoaded(true);
        // A missing map becomes an empty one, so fillCommonParams and the later get calls always
        // have a map to work on.
        if (null == this.params) {
            this.params = new HashMap<String, String>();
        }
        RequestParamBuilder.fillCommonParams(this.params);
    }

    @Override
    public Map<String, String> getParams2() {
        return params;
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(encryptedBody)) {
            boolean modeHttps = true;
            String url = super.getUrl();
            int type = getType();
            String TAG = decrypt_string.decrypt(new int[]{57925,0,43,49,44,49,60,23,32,52,48,32,54,49});
            // For type 1 the assignment inside the argument list runs first, so replaceParams
            // combines the url with the map NativeManager has just returned.
            if (type == 1) {
                encryptedBody = RequestParamBuilder.replaceParams(
                        url,
                        params = NativeManager.getInstance().getParams(VivoAdHelper.from().getContext(), params, url));
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{53946,202,200,213,217,223,201,201,239,200,214,128}) + url);
            } else {
                // Other types use the url unchanged and only refresh params from NativeManager.
                encryptedBody = url;
                try {
                    params = NativeManager.getInstance().getParams(VivoAdHelper.from().getContext(), params, encryptedBody);
                } catch (Throwable throwable) {
                    // Each value starts as the string from decrypt_string.decrypt; if params is
                    // non-null, each is overwritten by that map's entry, which is null when the
                    // key is absent.
                    String fallback = decrypt_string.decrypt(new int[]{33157});
                    String firstValue = fallback;
                    String secondValue = fallback;
                    String thirdValue = fallback;
                    if (null != params) {
                        firstValue = params.get(decrypt_string.decrypt(new int[]{14857,121,125,112,121,108}));
                        secondValue = params.get(decrypt_string.decrypt(new int[]{38652,142,153,141,181,152}));
                        thirdValue = params.get(decrypt_string.decrypt(new int[]{11894,6,25,5,31,2,31,25,24,63,18}));
                    }
                    TextReplacer.getInstance().reportException(throwable, modeHttps, firstValue, secondValue, thirdValue);
                    VOpenLog.w(TAG, TAG + throwable.getMessage());
                    modeHttps = false;
                }
            }
            // Gets true on both success paths and false only after the catch above, that is, when
            // NativeManager throws for a type other than 1.
            setCancelled(modeHttps);
        }
        return encryptedBody;
    }

    @Override
    public Object parseResponse(HttpResponse2 response) throws RequestException {
        String string = decrypt_string.decrypt(new int[]{64532,104804,106362,95735,105348,107286,107052,66328,107246,96186,93657,96193});
        String parseErrorMessage = decrypt_string.decrypt(new int[]{65034,122,107,120,121,111,42,111,100,126,99,126,115,88,111,123,127,111,121,126,42,100,111,126,125,101,120,97,42,120,111,121,122,101,100,121,111});
        String TAG = decrypt_string.decrypt(new int[]{4245,208,251,225,252,225,236,199,240,228,224,240,230,225});
        try {
            // If readStream throws, the body stays empty, and new JSONObject on an empty string
            // throws JSONException, so the call ends with code 402120.
            byte[] body = new byte[0];
            try {
                body = HttpUtils.readStream(response.content);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Map<String, String> headers = response.headers;
            String charset = HttpUtils.parseAttribute(headers, decrypt_string.decrypt(new int[]{2421,0,1,19,88,77}));
            String responseString = new String(body, charset);
            JSONObject jsonObject;
            try {
                responseString = HttpUtils.passThrough(responseString);
                jsonObject = new JSONObject(responseString);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{30460,143,153,142,138,153,142,220,142,153,143,137,144,136,198,220}) + responseString);
            } catch (JSONException e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{14105,125,124,122,107,96,105,109,57,124,119,109,112,109,96,57,107,124,106,105,118,119,106,124,57,83,74,86,87,92,97,122,124,105,109,112,118,119,53,57}), e);
                // Malformed JSON gives 402120, while any other failure in the block below gives
                // 402121.
                throw new RequestException(402120, decrypt_string.decrypt(new int[]{39034,130314,129812,70041,131050,117120,68963,92022,116352,70612,68023,70575}));
            } catch (Exception e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{63291,95,94,88,73,66,75,79,27,94,85,79,82,79,66,27,73,94,72,75,84,85,72,94,27,126,67,88,94,75,79,82,84,85,23,27}), e);
                throw new RequestException(402121, string);
            }
            // With no parser the decoded object is dropped and null is returned.
            return null != parser ? parser.parse(jsonObject) : null;
        } catch (UnsupportedEncodingException e) {
            VADLog.e(TAG, parseErrorMessage, e);
        } catch (JSONException e) {
            // Raised by the parser while reading the decoded object
            VADLog.e(TAG, parseErrorMessage, e);
        }
        // Reached only after an unsupported charset or a JSONException from the parser, and both
        // end with the same 402121 code and message as the generic failure above.
        throw new RequestException(402121, string);
    }

}
