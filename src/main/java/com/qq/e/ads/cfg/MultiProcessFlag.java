package com.qq.e.ads.cfg;

/**
 * Set by the app before the network starts when its ads run in more than one process: app
 * downloads then go through one download service that every process binds to.
 */
public final class MultiProcessFlag {
    private static volatile boolean multiProcess;

    private MultiProcessFlag() {
    }

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }

    public static boolean isMultiProcess() {
        return multiProcess;
    }
}
