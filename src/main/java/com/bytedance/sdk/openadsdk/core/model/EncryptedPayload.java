package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONObject;

import java.util.Map;

/**
 * A request body as ResponseLoader prepares it: either armor-encrypted bytes or a JSON object, the
 * headers that go with it and the length of the text it was made from.
 */
public class EncryptedPayload {
    private int rawLength;
    private byte[] bytes;
    private JSONObject json;
    private Map<String, String> headers;

    public int getRawLength() {
        return rawLength;
    }

    public void setRawLength(int rawLength) {
        this.rawLength = rawLength;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
