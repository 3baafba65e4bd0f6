package com.bytedance.sdk.component.eventlog.core;

/**
 * The host's monitor of the event log, named in its reports by its label.
 */
public interface EventLogMonitor {
    String getLabel();
}
