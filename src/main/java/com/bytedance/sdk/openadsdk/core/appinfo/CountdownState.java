package com.bytedance.sdk.openadsdk.core.appinfo;

/** The seconds left on the countdown of the reward page that shows now; 0 once it has run out. */
public class CountdownState {
    public static volatile int seconds;
}
