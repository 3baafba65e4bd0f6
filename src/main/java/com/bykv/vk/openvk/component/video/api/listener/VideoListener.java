package com.bykv.vk.openvk.component.video.api.listener;

/**
 * Told when a video download has been handed on.
 */
public interface VideoListener {
    void onEvent();
}
