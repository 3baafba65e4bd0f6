package com.bytedance.sdk.component.eventlog.api.net;

import com.bytedance.sdk.component.request.dispatch.ResponseResult;

import java.util.List;

import org.json.JSONObject;

/**
 * Uploads events, as a list or as one JSON batch, and tells how it went.
 */
public interface Processor<T> {
    ResponseResult upload(List<T> items);

    ResponseResult uploadJson(JSONObject json);
}
