package com.bytedance.sdk.component.player.network;

import android.content.Context;

import com.bykv.vk.openvk.component.video.player.base.DefaultVideoPlayer;

/**
 * The player of ads whose play mode streams the video (play mode 1): it always plays the video's
 * URL, never the cached file.
 */
public class NetworkVideoPlayer extends DefaultVideoPlayer {

    public NetworkVideoPlayer(Context context, String playerType) {
        super(playerType);
    }

    @Override
    protected String getDataSource() {
        setPlaybackMode(0);
        return super.getDataSource();
    }
}
