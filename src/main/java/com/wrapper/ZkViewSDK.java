package com.wrapper;

import java.util.Map;

/**
 * The lock-screen ad SDK's public names that its ad views use: the keys of the parameters an ad is
 * created with, the keys of what a preloaded ad reports, and the app's callback for it.
 */
public final class ZkViewSDK {

    private ZkViewSDK() {
    }

    /** Keys of an ad's creation parameters. */
    public enum KEY {
        /** How long the ad shows before it may be skipped, in seconds (an Integer). */
        KEY_SKIP_TIME
    }

    /** Keys of what a preloaded ad reports. */
    public enum PreloadKey {
        /** How long the ad will show, in milliseconds. */
        SKIP_TIME
    }

    /** The app's callback for an ad view. */
    public interface ActionCallBack {
        /** The ad is ready: extra is what the app passed when creating it, info what it reports. */
        void preLoadInfo(Map extra, Map info);
    }
}
