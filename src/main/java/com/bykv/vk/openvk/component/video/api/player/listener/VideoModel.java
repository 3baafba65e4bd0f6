package com.bykv.vk.openvk.component.video.api.player.listener;

/**
 * The ad that a video player plays for, handed to the player.
 */
public interface VideoModel {
}
