package com.bykv.vk.openvk.component.video.api.player;

/**
 * The view side of a video player: its layout, controls and render view.
 */
public interface VideoPlayerView {

    /**
     * The controls that a player view shows.
     */
    enum VideoPlayerState {
        PROGRESS_BAR,
        BACK_BUTTON
    }
}
