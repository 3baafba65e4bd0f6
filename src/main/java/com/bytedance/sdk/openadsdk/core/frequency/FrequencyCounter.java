package com.bytedance.sdk.openadsdk.core.frequency;

/** Counts, per rule, how often something happened, in the store named getName(). */
public interface FrequencyCounter {
    String getCount(String rule);

    void record(String rule, String recordId);

    String getName();
}
