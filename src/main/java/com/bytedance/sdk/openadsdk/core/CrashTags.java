package com.bytedance.sdk.openadsdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tags that go with a crash raised from SDK code. SdkUtils sets them from the crashing stack
 * and hands the whole map to the crash reporter's parameters.
 */
public class CrashTags {
    private static final CrashTags INSTANCE = new CrashTags();
    private final Map<String, String> tags = new ConcurrentHashMap<>();

    public static CrashTags getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getTags() {
        return tags;
    }
}
