package com.bytedance.sdk.component.pipeline.node;

import com.bytedance.sdk.component.pipeline.request.NetworkRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sees what a request is built from, in order: its URL, its JSON data, its extra parameters.
 */
public interface RequestParser {
    void onUrlParsed(String url, NetworkRequest request);

    void onJsonParsed(JSONObject json, NetworkRequest request);

    void onHeadersParsed(Map<String, Object> params, NetworkRequest request);
}
