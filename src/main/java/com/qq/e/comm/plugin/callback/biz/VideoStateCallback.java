package com.qq.e.comm.plugin.callback.biz;

import com.qq.e.comm.plugin.adview.video.VideoInterruptInfo;
import com.qq.e.comm.plugin.registry.ComponentBase;
import com.qq.e.comm.plugin.registry.ComponentEvent;

/** The video of an ad session as its player reports it, for the session's components. */
public class VideoStateCallback extends ComponentBase {
    private final ComponentEvent<Void> pauseEvent = new ComponentEvent<>();
    private final ComponentEvent<VideoInterruptInfo> interruptEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> stopEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> completeEvent = new ComponentEvent<>();

    public ComponentEvent<Void> onPause() {
        return pauseEvent;
    }

    /** The video stopped on an error before its end. */
    public ComponentEvent<VideoInterruptInfo> onInterrupt() {
        return interruptEvent;
    }

    public ComponentEvent<Void> onStop() {
        return stopEvent;
    }

    public ComponentEvent<Void> onComplete() {
        return completeEvent;
    }
}
