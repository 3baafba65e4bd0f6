package com.vivo.unionsdk.media;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON body of a reply into ParsedData.
 */
public abstract class BaseParser {

    protected abstract ParsedData parseData(JSONObject json) throws JSONException;

    /**
     * Parsers that read the result code themselves return true.
     */
    protected boolean ignorResultCodeCheck() {
        return false;
    }
}
