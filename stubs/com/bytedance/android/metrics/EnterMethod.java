/* Stand-in for the live-streaming SDK's metrics types (not in the tree, not served): how the user entered a live room. */
package com.bytedance.android.metrics;

public enum EnterMethod {
    LIVE_CARD,
    LIVE_CELL,
    NO_VALUE;

    /** The constant's name in lower case, as the live SDK's metrics write it. */
    public String lowerName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
