/*
 * A request body that sends a single JSON string with a fixed media type. Each setter overwrites
 * the stored string, so the last call wins. writeTo sends it as UTF-8, and a null or empty string
 * is sent as an empty object "{}".
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkHttpJsonRequestBody extends RequestBody {
    /**
     * Parsed once and shared by every instance as the Content-Type.
     */
    public static final MediaType json_mediaType = MediaType.parse(decrypt_string.decrypt(new int[]{60128,129,144,144,140,137,131,129,148,137,143,142,207,138,147,143,142,219,131,136,129,146,147,133,148,221,149,148,134,205,216}));
    private String jsonStr;

    public OkHttpJsonRequestBody setJsonStr(String jsonstr) {
        this.jsonStr = jsonstr;
        return this;
    }

    public OkHttpJsonRequestBody setJsonArray(JSONArray jsonArray) {
        this.jsonStr = jsonArray.toString();
        return this;
    }

    public OkHttpJsonRequestBody setJsonObject(JSONObject jsonObject) {
        this.jsonStr = jsonObject.toString();
        return this;
    }

    public OkHttpJsonRequestBody setMap(Map<String, Object> map) {
        // The map is serialized at call time, so later changes to the map are not sent.
        this.jsonStr = new JSONObject(map).toString();
        return this;
    }

    @Override
    public MediaType contentType() {
        return json_mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.writeUtf8(getJsonStr());
    }

    protected String getJsonStr() {
        if (!TextUtils.isEmpty(jsonStr)) {
            return jsonStr;
        }
        return new JSONObject().toString();
    }

}
