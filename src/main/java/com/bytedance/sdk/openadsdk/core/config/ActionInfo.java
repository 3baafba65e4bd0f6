/*
 * Holds an action's base URL, title, integer type and a JSON object of extras, read from one
 * JSONObject and written back under a single key. The URL that is written out and used by merge
 * comes from buildUrl, which may append a query string taken from the extras. That string is
 * looked up under the static default host shared by all instances, so its result depends on
 * whether setDefaultHost has been called.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionInfo {
    //global host
    private static volatile String defaultHost;
    private int type;
    private String title;
    private String baseUrl;
    private JSONObject extras;

    public static void setDefaultHost(String defaultHost) {
        ActionInfo.defaultHost = defaultHost;
    }

    public ActionInfo() {

    }

    /**
     * A null argument leaves the defaults: null strings, type 0 and null extras. Missing keys give
     * optString's empty string and optInt's 0.
     */
    public ActionInfo(JSONObject networkInfo) {
        if (networkInfo == null) {
            return;
        }
        setBaseUrl(networkInfo.optString(decrypt_string.decrypt(new int[]{18656, 132, 133, 133, 144, 140, 137, 142, 139,
                191, 149, 146, 140})));
        setTitle(networkInfo.optString(decrypt_string.decrypt(new int[]{55186, 244, 243, 254, 254, 240, 243, 241, 249,
                205, 231, 224, 254})));
        setType(networkInfo.optInt(decrypt_string.decrypt(new int[]{60078, 200, 207, 194, 194, 204, 207, 205, 197, 241,
                218, 215, 222, 203})));
        extras = networkInfo.optJSONObject(decrypt_string.decrypt(new int[]{25658, 91, 94, 94, 85, 84, 101, 74, 91, 72,
                91, 87, 73}));

    }

    /**
     * Writes the built URL rather than the raw baseUrl, and writes extras too, so parsing this
     * output and writing it again with the same host appends the query a second time. The outer
     * put runs last, so obj is left untouched if any put fails.
     */
    public void writeJson(JSONObject obj) {
        try {
            JSONObject networkInfoObj = new JSONObject();
            networkInfoObj.put(decrypt_string.decrypt(new int[]{50740, 80, 81, 81, 68, 88, 93, 90, 95, 107, 65, 70, 88}), buildUrl());
            networkInfoObj.put(decrypt_string.decrypt(new int[]{40763, 93, 90, 87, 87, 89, 90, 88, 80, 100, 78, 73, 87}), getTitle());
            networkInfoObj.put(decrypt_string.decrypt(new int[]{36327, 129, 134, 139, 139, 133, 134, 132, 140, 184, 147,
                    158, 151, 130}), getType());
            networkInfoObj.put(decrypt_string.decrypt(new int[]{25668, 37, 32, 32, 43, 42, 27, 52, 37, 54, 37, 41, 55}), extras);
            obj.put(decrypt_string.decrypt(new int[]{30328, 28, 29, 29, 8, 39, 20, 17, 22, 19}), networkInfoObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String buildUrl() {
        return appendQuery(defaultHost);
    }

    // appends the extras entry for the host as a query to the base url
    private String appendQuery(String host) {
        // With no extras, no host or no base URL there is nothing to append, so baseUrl is
        // returned as is, which may be null.
        if (extras == null || TextUtils.isEmpty(host) || baseUrl == null) {
            return baseUrl;
        }
        String queryStr = extras.optString(host);
        if (!TextUtils.isEmpty(queryStr)) {
            // The separator falls back to the second decoded string whenever baseUrl already
            // contains the first, so a URL that already holds the first separator is joined with
            // the second instead.
            String connect = decrypt_string.decrypt(new int[]{16841, 246});
            if (baseUrl.contains(connect)) {
                connect = decrypt_string.decrypt(new int[]{3209, 175});
            }
            return baseUrl + connect + queryStr;
        }
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    public void merge(ActionInfo other) {
        if (other == null) {
            return;
        }
        
        // Copies the other instance's built URL, so its host query becomes part of this baseUrl. A
        // type of 0 counts as unset, and extras are never merged.
        if (!TextUtils.isEmpty(other.buildUrl())) {
            setBaseUrl(other.buildUrl());
        }
        if (!TextUtils.isEmpty(other.getTitle())) {
            setTitle(other.getTitle());
        }
        if (other.getType() != 0) {
            setType(other.getType());
        }
    }
}
