// Stand-in for the download engine of the ic library (see Downloads): its global limits.
package com.vivo.ic.dm;

public class GlobalConfigManager {

    private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();

    private int concurrentDownloadsAllowed = 1;

    public static GlobalConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setConcurrentDownloadsAllowed(int count) {
        concurrentDownloadsAllowed = count;
    }
}
