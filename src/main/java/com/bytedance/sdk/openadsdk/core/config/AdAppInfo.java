package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The app an ad is for, or the live room it opens: its names and ids, and the two configs that the
 * ad's page writes back while it runs.
 */
public class AdAppInfo {
    private final String id;
    private final String appName;
    private final String packageName;
    private final double appScore;
    private final long appSize;
    private final int commentCount;
    private final String anchorId;
    private final String roomId;
    private final String requestId;
    private final long durationMillis;
    private final String extraJson;
    private final String queryValue;
    private final String extraQueryValue;
    private volatile String primaryConfig;
    private volatile String secondaryConfig;
    private volatile int playTime;

    public AdAppInfo(JSONObject json) {
        id = json.optString("id", null);
        appName = json.optString("app_name", null);
        packageName = json.optString("package_name", null);
        appScore = json.optDouble("score", 0);
        appSize = json.optLong("app_size");
        commentCount = json.optInt("comment_num");
        anchorId = json.optString("anchor_id", null);
        roomId = json.optString("room_id", null);
        requestId = json.optString("request_id", null);
        durationMillis = json.optLong("duration");
        extraJson = json.optString("extra", null);
        queryValue = json.optString("query", null);
        extraQueryValue = json.optString("extra_query", null);
        primaryConfig = json.optString("primary_config", null);
        secondaryConfig = json.optString("secondary_config", null);
    }

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public double getAppScore() {
        return appScore;
    }

    public long getAppSize() {
        return appSize;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public String getQueryValue() {
        return queryValue;
    }

    public String getExtraQueryValue() {
        return extraQueryValue;
    }

    public String getPrimaryConfig() {
        return primaryConfig;
    }

    public void setPrimaryConfig(String primaryConfig) {
        this.primaryConfig = primaryConfig;
    }

    public String getSecondaryConfig() {
        return secondaryConfig;
    }

    public void setSecondaryConfig(String secondaryConfig) {
        this.secondaryConfig = secondaryConfig;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
