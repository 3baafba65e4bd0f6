package com.qq.e.comm.plugin.loading;

import com.qq.e.comm.plugin.loading.video.VideoPlayer;

/** The controls over a player: shown and hidden by taps, bound to the player they drive. */
public interface ViewListener {
    boolean isShown();

    void show();

    void hide();

    void bindPlayer(VideoPlayer player);
}
