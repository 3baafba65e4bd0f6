package com.qq.e.comm.plugin.fs;

import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.registry.ComponentBase;
import com.qq.e.comm.plugin.registry.ComponentEvent;

/**
 * The events of one full-screen ad session: play progress and completion, hiding and closing of
 * the page, and the page's readiness, rebinding and volume.
 */
public class FSCallback extends ComponentBase {
    private final ComponentEvent<Long> playTimeEvent = new ComponentEvent<>();
    private final ComponentEvent<AdLoadInfo> completeEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> hideEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> playEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> closeEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> rebindEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> pageReadyEvent = new ComponentEvent<>();
    private final ComponentEvent<Float> volumeEvent = new ComponentEvent<>();
    private final ComponentEvent<AdLoadInfo> videoStartedEvent = new ComponentEvent<>();
    private final ComponentEvent<Float> videoProgressEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> videoCompletedEvent = new ComponentEvent<>();

    /** The time played so far, in milliseconds. */
    public ComponentEvent<Long> playTimeEvent() {
        return playTimeEvent;
    }

    public ComponentEvent<AdLoadInfo> completeEvent() {
        return completeEvent;
    }

    public ComponentEvent<Void> hideEvent() {
        return hideEvent;
    }

    public ComponentEvent<Void> playEvent() {
        return playEvent;
    }

    public ComponentEvent<Void> closeEvent() {
        return closeEvent;
    }

    public ComponentEvent<Void> rebindEvent() {
        return rebindEvent;
    }

    public ComponentEvent<Void> pageReadyEvent() {
        return pageReadyEvent;
    }

    public ComponentEvent<Float> volumeEvent() {
        return volumeEvent;
    }

    /** A dynamic layout's video began to play; the play's report info. */
    public ComponentEvent<AdLoadInfo> videoStarted() {
        return videoStartedEvent;
    }

    /** A dynamic layout's video played on: the share played so far. */
    public ComponentEvent<Float> videoProgress() {
        return videoProgressEvent;
    }

    public ComponentEvent<Void> videoCompleted() {
        return videoCompletedEvent;
    }
}
