package com.qq.e.comm.plugin.util.probe;

/**
 * What a report says of the probes made in this process: the position of the app's last request,
 * and the last probe level the caller recorded.
 */
public class ProbeManager {
    private static final ProbeManager INSTANCE = new ProbeManager();
    private volatile int level = -1;

    private ProbeManager() {
    }

    public static ProbeManager getInstance() {
        return INSTANCE;
    }

    /** The position of the app's last counted request; -1 when none was counted. */
    public int lookup(String appKey) {
        return PositionManager.getInstance().getSendPosition(appKey);
    }

    public void record(int level) {
        this.level = level;
    }

    /** The last level recorded; -1 before any. */
    public int getLevel() {
        return level;
    }
}
