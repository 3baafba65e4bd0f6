package com.bytedance.sdk.openadsdk.core.oe.prerequisite;

/**
 * What has happened to the download prompt in this process: a show condition passed (shown,
 * completed) and the prompt's show was reported (finished).
 */
public class ShowFlags {
    public static volatile boolean shown;
    static volatile boolean completed;
    static volatile boolean finished;
}
