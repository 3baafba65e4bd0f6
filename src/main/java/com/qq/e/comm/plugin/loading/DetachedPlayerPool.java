package com.qq.e.comm.plugin.loading;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Players whose views left the window but still hold a media player. Only a few are kept: when
 * one more is added, the one detached longest ago is freed.
 */
class DetachedPlayerPool {
    private static final int MAX_DETACHED = 2;

    private final Set<VideoTextureView> players = new LinkedHashSet<>();

    static DetachedPlayerPool getInstance() {
        return Holder.INSTANCE;
    }

    synchronized void add(VideoTextureView player) {
        players.remove(player);
        players.add(player);
        if (players.size() > MAX_DETACHED) {
            Iterator<VideoTextureView> eldest = players.iterator();
            VideoTextureView freed = eldest.next();
            eldest.remove();
            freed.free();
        }
    }

    synchronized void remove(VideoTextureView player) {
        players.remove(player);
    }

    private static final class Holder {
        static final DetachedPlayerPool INSTANCE = new DetachedPlayerPool();
    }
}
