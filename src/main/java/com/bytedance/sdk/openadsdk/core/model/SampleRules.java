package com.bytedance.sdk.openadsdk.core.model;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The event types that the upload keeps whatever their sample rate (Sampler).
 */
public class SampleRules {
    public static final Set<String> keys = new CopyOnWriteArraySet<>();
}
