package com.bytedance.sdk.openadsdk.core.component.reward.feature.state;

/**
 * The state of a reward ad that an end card belongs to; the card keeps its tag.
 */
public interface RewardState {
    String getTag();
}
