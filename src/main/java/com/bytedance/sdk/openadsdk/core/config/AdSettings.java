package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad part of an ad control config: the sizes of the page and the video, the deep link and
 * package, the countdown and whether the ad may be skipped.
 */
public class AdSettings {
    private int pageHeight;
    private int pageWidth;
    private String deepLink;
    private int videoHeight;
    private int videoWidth;
    private int minInterval;
    private String packageName;
    private int countdown;
    private boolean skipEnabled;

    /** The watch task these settings give the reward dialog: its countdown and whether it may be skipped. */
    public JSONObject getTaskInfo() {
        JSONObject task = new JSONObject();
        try {
            task.put("countdown", countdown);
            task.put("skip_enabled", skipEnabled);
        } catch (JSONException ignored) {
        }
        return task;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getMinInterval() {
        return minInterval;
    }

    public void setMinInterval(int minInterval) {
        this.minInterval = minInterval;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }
}
