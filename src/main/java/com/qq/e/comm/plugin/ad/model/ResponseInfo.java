package com.qq.e.comm.plugin.ad.model;

import org.json.JSONObject;

/** The template part of an ad's response: its id, its data and the keys its cache entry is filed under. */
public class ResponseInfo {
    public final String id;
    public final JSONObject data;
    public final String sessionToken;
    public final String mediaId;
    public final String version;

    public ResponseInfo(String id, JSONObject data, String sessionToken, String mediaId, String version) {
        this.id = id;
        this.data = data;
        this.sessionToken = sessionToken;
        this.mediaId = mediaId;
        this.version = version;
    }
}
