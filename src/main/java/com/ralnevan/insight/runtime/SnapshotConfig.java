package com.ralnevan.insight.runtime;

import com.ralnevan.insight.runtime.collector.CollectorManager;

/**
 * How many step files a crash directory can hold: one per collection step.
 */
public final class SnapshotConfig {
    private SnapshotConfig() {
    }

    public static int getFileCount() {
        return CollectorManager.STEP_COUNT;
    }
}
