package com.qq.e.comm.plugin.util.probe;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The position of a request among the requests made in this process for the same placement or
 * app: the first is 1, the next 2, and so on. Requests send it so that the server can tell
 * repeated loads apart.
 */
public class PositionManager {
    private static final PositionManager INSTANCE = new PositionManager();
    private final ConcurrentHashMap<String, AtomicInteger> positions = new ConcurrentHashMap<String, AtomicInteger>();

    private PositionManager() {
    }

    public static PositionManager getInstance() {
        return INSTANCE;
    }

    /** Counts a request for the placement and returns its position; -1 without a placement. */
    public int checkPosition(String placementId, Context context) {
        return TextUtils.isEmpty(placementId) ? -1 : next(placementId);
    }

    /** Counts a request for the app and returns its position; 0 without an app id. */
    public int checkAppPosition(String appId) {
        return TextUtils.isEmpty(appId) ? 0 : next(appId);
    }

    /** The position of the placement's last counted request; -1 when none was counted. */
    public int getSendPosition(String placementId) {
        AtomicInteger position = placementId == null ? null : positions.get(placementId);
        return position == null ? -1 : position.get();
    }

    private int next(String key) {
        AtomicInteger position = positions.get(key);
        if (position == null) {
            AtomicInteger created = new AtomicInteger();
            position = positions.putIfAbsent(key, created);
            if (position == null) {
                position = created;
            }
        }
        return position.incrementAndGet();
    }
}
