/* Stand-in for the live-streaming SDK's metrics types (not in the tree, not served): what a live report says the user did. */
package com.bytedance.android.metrics;

public enum ActionType {
    CLICK
}
