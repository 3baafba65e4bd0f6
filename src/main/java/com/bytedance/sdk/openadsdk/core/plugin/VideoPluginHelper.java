package com.bytedance.sdk.openadsdk.core.plugin;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the video plugin (component 10003, through AdSwitchConfig) is asked with and what its
 * answer does to the video: the request names the video and how to fetch it; the answer's status
 * (HTTP-like, 400 for a video that cannot be had) goes onto the video's config.
 */
public class VideoPluginHelper {

    public JSONObject buildParams(VideoConfig config) {
        JSONObject params = new JSONObject();
        if (config == null) {
            return params;
        }
        try {
            params.putOpt("url", config.getVideoUrl());
            params.putOpt("cache_dir", config.getKey());
            params.putOpt("file_path", config.getFilePath());
            params.put("type", config.getType());
            params.put("preload_size", config.getPreloadSize());
            params.put("connect_timeout", config.getConnectTimeout());
            params.put("read_timeout", config.getReadTimeout());
        } catch (JSONException ignored) {
        }
        return params;
    }

    public static void applyResult(VideoConfig config, JSONObject videoInfo, int errorCode, int status) {
        if (config == null) {
            return;
        }
        config.setStatus(status);
        config.putExtra("plugin_error_code", errorCode);
        if (videoInfo != null) {
            config.putExtra("plugin_video_info", videoInfo);
        }
    }
}
