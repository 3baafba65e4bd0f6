/*
 * Rejects a null response with RequestException 402123 and passes any other response to the
 * subclass's parseBody, so parseBody only gets non-null input when it is reached through parse.
 */
package com.vivo.mobilead.parser;

import com.common.decrypt_string;
import com.vivo.mobilead.net.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponseParser extends ParserBase {

    public Object parse(JSONObject response) throws RequestException, JSONException {
        if (response == null) {
            throw new RequestException(402123, decrypt_string.decrypt(new int[]{27623, 67398, 68846, 122896, 67493, 69271, 67721}));
        }
        return parseBody(response);
    }

    /**
     * Subclasses return their own result type as an Object, and the caller casts it to that type.
     */
    protected abstract Object parseBody(JSONObject response) throws RequestException, JSONException;

}
