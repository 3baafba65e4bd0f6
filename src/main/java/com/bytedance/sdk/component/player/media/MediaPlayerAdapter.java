package com.bytedance.sdk.component.player.media;

import android.content.Context;

import com.bykv.vk.openvk.component.video.player.base.DefaultVideoPlayer;

import org.json.JSONObject;

/**
 * The player of live-room ads: the live stream through the platform's player. A stream that asks
 * to close (needClose) lets its player go when it ends, since a live stream cannot be played
 * again. The platform's player buffers the stream itself, so the cache size and the player
 * settings that the live SDK would take are not used.
 */
public class MediaPlayerAdapter extends DefaultVideoPlayer {
    private final boolean needClose;

    public MediaPlayerAdapter(Context context, boolean needClose, long cacheSize, JSONObject playerConfig) {
        super("live");
        this.needClose = needClose;
    }

    @Override
    public void restart() {
        if (needClose) {
            release();
            return;
        }
        super.restart();
    }
}
