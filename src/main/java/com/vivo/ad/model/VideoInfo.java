package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An ad's video: where it plays from, its cover image, and how it plays; autoPlay 1 means it
 * starts by itself.
 */
public class VideoInfo implements Serializable {
    private final int autoPlay;
    private final String videoUrl;
    private final String coverUrl;

    public VideoInfo(JSONObject json) {
        autoPlay = json.optInt("autoPlay");
        videoUrl = json.optString("videoUrl");
        coverUrl = json.optString("coverUrl");
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public String toString() {
        return "VideoInfo{autoPlay=" + autoPlay + ", videoUrl=" + videoUrl + '}';
    }
}
