package com.bytedance.sdk.openadsdk.core.component.splash;

/**
 * The handler of a video splash's follow-up view. A video goes on playing in a follow-up only
 * for a host that set its listener (isUnavailable).
 */
public class VideoFollowUpHandler extends SplashFollowUpHandler {

    /** True while no host listener takes the video follow-up. */
    public boolean isUnavailable() {
        return !hasHostListener();
    }
}
