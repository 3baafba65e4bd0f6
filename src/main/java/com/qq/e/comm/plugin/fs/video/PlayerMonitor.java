package com.qq.e.comm.plugin.fs.video;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.fs.cache.PlayReporter;
import com.qq.e.comm.plugin.loading.video.VideoPlayer;

/**
 * Watches a page's player and reports, once, how far its video played when the page is left:
 * the player's state, the position reached, the video's length and the position it started from.
 */
class PlayerMonitor {
    private final AdInfo adInfo;
    private VideoPlayer player;
    private final int startPosition;

    PlayerMonitor(AdInfo adInfo, VideoPlayer player) {
        this.adInfo = adInfo;
        this.player = player;
        this.startPosition = player.getCurrentPosition();
    }

    /** The page is left: the play is reported, and later exits report nothing. */
    void onExit() {
        if (player == null) {
            return;
        }
        PlayReporter.reportPlayStatus(player.getVideoState(), adInfo, player.getCurrentPosition(),
                player.getDuration(), startPosition);
        player = null;
    }

    /** The page is gone: nothing is reported any more. */
    void release() {
        player = null;
    }
}
