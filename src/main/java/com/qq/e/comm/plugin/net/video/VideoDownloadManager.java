package com.qq.e.comm.plugin.net.video;

import com.qq.e.comm.plugin.network2.NetworkSelector;

/**
 * Starts watching the device's networks, so that the transfers of ad videos and other requests
 * can be sent over the network the settings prefer.
 */
public class VideoDownloadManager {
    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();

    private VideoDownloadManager() {
    }

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        NetworkSelector.getInstance().start();
    }
}
