package com.ralnevan.insight.runtime;

/**
 * Live thread count of the process.
 */
public enum RuntimeStats {
    INSTANCE;

    public long getCount() {
        return Thread.activeCount();
    }
}
