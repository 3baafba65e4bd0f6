package com.tencent.turingfd.sdk.ams.au;

import com.common.decrypt_string;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads the host's device ids for fetchDew on its own thread, so that a slow provider costs the
 * request at most the second that fetchDew waits on lock. The ids go in under the keys and with
 * the placeholders of Bennet's request, and only while fetchDew has not given up (finished).
 */
public class Foxnut extends Thread {
    public final Ginkgo ginkgo;
    public final AtomicBoolean finished;
    public final Map<String, String> map;
    public final ITuringDeviceInfoProvider provider;
    public final long start;
    public final Object lock;

    public Foxnut(Ginkgo ginkgo, AtomicBoolean finished, Map<String, String> map, ITuringDeviceInfoProvider provider,
            long start, Object lock) {
        this.ginkgo = ginkgo;
        this.finished = finished;
        this.map = map;
        this.provider = provider;
        this.start = start;
        this.lock = lock;
    }

    @Override
    public void run() {
        try {
            long primaryStart = System.currentTimeMillis();
            String primaryId = provider.getPrimaryId();
            Metrics.record(47, System.currentTimeMillis() - primaryStart);
            long secondaryStart = System.currentTimeMillis();
            String secondaryId = provider.getSecondaryId();
            Metrics.record(49, System.currentTimeMillis() - secondaryStart);
            long tertiaryStart = System.currentTimeMillis();
            String tertiaryId = provider.getTertiaryId();
            Metrics.record(48, System.currentTimeMillis() - tertiaryStart);
            synchronized (lock) {
                if (!finished.get()) {
                    map.put(decrypt_string.decrypt(new int[]{9610, 184, 189, 190}),
                            primaryId == null ? decrypt_string.decrypt(new int[]{39684}) : primaryId);
                    map.put(decrypt_string.decrypt(new int[]{60035, 177, 180, 181}),
                            secondaryId == null ? decrypt_string.decrypt(new int[]{57256}) : secondaryId);
                    map.put(decrypt_string.decrypt(new int[]{54644, 70, 67, 65}),
                            tertiaryId == null ? decrypt_string.decrypt(new int[]{59189}) : tertiaryId);
                }
            }
        } catch (Throwable ignored) {
            // a failing provider only leaves its ids out
        } finally {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
}
