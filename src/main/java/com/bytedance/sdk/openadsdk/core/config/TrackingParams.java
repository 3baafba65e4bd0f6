/*
 * Holds four strings, set together by the constructor or by update, and renders them as a JSON
 * object string in toString. The constructor and update take id first, then value, name and
 * channel, which differs from the field order.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONObject;

public class TrackingParams {

    private String name;
    private String value;
    private String id;
    private String channel;

    public TrackingParams(String id, String value, String name, String channel) {
        this.name = name;
        this.value = value;
        this.id = id;
        this.channel = channel;
    }

    public void update(String id, String value, String name, String channel) {
        this.name = name;
        this.value = value;
        this.id = id;
        this.channel = channel;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // With org.json a null value drops its key, and any exception is ignored, so the
            // string may hold only some of the four keys.
            json.put(decrypt_string.decrypt(new int[]{58320, 164, 187}), name).put(decrypt_string.decrypt(new int[]{16182, 64, 82}), id).put(decrypt_string.decrypt(new int[]{18803, 16, 1}), channel).put(decrypt_string.decrypt(new int[]{16220, 57, 46, 46}), value);
        } catch (Exception ignore) {
        }
        return json.toString();
    }
}
