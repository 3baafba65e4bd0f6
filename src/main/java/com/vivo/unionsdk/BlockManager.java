package com.vivo.unionsdk;

import java.util.HashSet;
import java.util.Set;

/**
 * Accounts and packages stopped for a reason code, so a stop is acted on once per process.
 */
public class BlockManager {

    private static final BlockManager INSTANCE = new BlockManager();

    private final Set<String> blocked = new HashSet<>();

    private BlockManager() {
    }

    public static BlockManager getInstance() {
        return INSTANCE;
    }

    public synchronized void block(String key, int code) {
        blocked.add(code + ":" + key);
    }

    public synchronized boolean isBlocked(String key, int code) {
        return blocked.contains(code + ":" + key);
    }
}
