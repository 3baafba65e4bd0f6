package com.qq.e.comm.plugin.cache2;

/**
 * Host refresh by the system's DNS that also keeps the host manager's failure count (the probe's
 * mode 4): a host that does not resolve counts as a failure, one that resolves clears the count.
 */
public class HostStatusUpdater extends HostListUpdater {
    private static final HostStatusUpdater INSTANCE = new HostStatusUpdater();

    private HostStatusUpdater() {
    }

    public static HostStatusUpdater getInstance() {
        return INSTANCE;
    }

    @Override
    void onResolved(String host, boolean resolved, long millis) {
        if (resolved) {
            HostManager.getInstance().resetFailCount();
        } else {
            HostManager.getInstance().recordFailure();
        }
    }
}
