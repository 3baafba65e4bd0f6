package com.bykv.vk.openvk.component.video.api.view.listener;

/**
 * Told when the player view enters or leaves full screen.
 */
public interface PlayerViewListener {
    void onFullScreenChanged(boolean fullScreen);
}
