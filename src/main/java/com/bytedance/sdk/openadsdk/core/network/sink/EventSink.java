package com.bytedance.sdk.openadsdk.core.network.sink;

import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;

/**
 * Where the network's own stats reports go: each report is built when the upload runs it, and
 * with sample on it may be left out as the event's sampling rate says.
 */
public interface EventSink {
    void submit(ReportCallable event, String eventType, boolean sample);
}
