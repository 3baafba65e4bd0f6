package com.bykv.vk.openvk.component.video.api.renderview;

/**
 * The view that the video frames are drawn on.
 */
public interface RenderView {
}
