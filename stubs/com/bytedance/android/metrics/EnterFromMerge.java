/* Stand-in for the live-streaming SDK's metrics types (not in the tree, not served): which kind of ad a live room was entered from. */
package com.bytedance.android.metrics;

public enum EnterFromMerge {
    AD_UNION_EXCITATION,
    AD_UNION_INSERT,
    AD_UNION_FEED,
    AD_UNION_DRAW,
    NO_VALUE;

    /** The constant's name in lower case, as the live SDK's metrics write it. */
    public String lowerName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
