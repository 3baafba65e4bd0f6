package com.bykv.vk.component.ttvideo;

/**
 * Stand-in for the video engine's preload listener (outside code).
 */
public interface IPreLoaderItemCallBackListener {
    void preloadItemInfo(PreLoaderItemCallBackInfo info);
}
