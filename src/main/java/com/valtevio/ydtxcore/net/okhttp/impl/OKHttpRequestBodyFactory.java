/*
 * Creates OkHttp request bodies: raw JSON or form text with fixed media types, a form body that
 * repeats one key for each value, and new file and JSON body builders.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 对象-数据 转换工厂
 */
public class OKHttpRequestBodyFactory {
    private final static MediaType form_mediaType = MediaType.parse(decrypt_string.decrypt(new int[]{24462, 239, 254, 254, 226, 231, 237, 239, 250, 231, 225, 224, 161, 246, 163, 249, 249, 249, 163, 232, 225, 252, 227, 163, 251, 252, 226, 235, 224, 237, 225, 234, 235, 234, 181, 237, 230, 239, 252, 253, 235, 250, 179, 251, 250, 232, 163, 182}));

    /**
     * @param json JSON-BODY
     */
    public static RequestBody createJsonBody(String json) {
        // The JSON media type comes from OkHttpJsonRequestBody, so both kinds of JSON body share
        // it.
        return RequestBody.create(OkHttpJsonRequestBody.json_mediaType, json);
    }

    /**
     * @param content form-data
     */
    public static RequestBody createFormBody(String content) {
        // getBytes uses the platform default charset, which is UTF-8 on Android. Null content
        // throws NullPointerException.
        return RequestBody.create(form_mediaType, content.getBytes());
    }

    /**
     * @param k_json key->json
     * @param v_json value->json
     */
    public static FormBody createFormBody(String k_json, Object[] v_json) {
        FormBody.Builder builder = new FormBody.Builder();
        // A suffix is added to the key unless the key already contains it, so passing an already
        // suffixed key does not double the suffix.
        if (!k_json.contains(decrypt_string.decrypt(new int[]{16755, 40, 46}))) k_json = k_json + decrypt_string.decrypt(new int[]{16755, 40, 46});
        for (Object value : v_json) {
            // Each value becomes its own field under the same key, so two values give two fields.
            // String.valueOf turns a null element into the text "null".
            builder.add(k_json, String.valueOf(value));
        }
        return builder.build();
    }

    /**
     * @return 多文件文本 -> 请求body
     */
    public static OkHttpFileRequestBody createFileBody() {
        OkHttpFileRequestBody requestBody = new OkHttpFileRequestBody();
        return requestBody;

    }

    /**
     * @return 数据 -> json.string -> body
     */
    public static OkHttpJsonRequestBody createJsonBody() {
        OkHttpJsonRequestBody jsonBody = new OkHttpJsonRequestBody();
        return jsonBody;

    }

}
