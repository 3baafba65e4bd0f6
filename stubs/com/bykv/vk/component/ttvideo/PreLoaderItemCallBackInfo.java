package com.bykv.vk.component.ttvideo;

/**
 * Stand-in for the video engine's preload report (outside code): its key is 2 when the preload
 * finished, 3 when it failed and 5 when it was stopped.
 */
public class PreLoaderItemCallBackInfo {
    private final int key;

    public PreLoaderItemCallBackInfo(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
